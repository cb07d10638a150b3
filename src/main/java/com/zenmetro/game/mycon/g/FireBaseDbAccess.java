package com.zenmetro.game.mycon.g;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class FireBaseDbAccess {

	public static DatabaseReference mDatabaseReference;
	public static String MailD = "";
	public static String UseMailD = "";
    public static String SaveKeyID = "";
    
	private static final String TAG = "WARACVSKR_FDB";
	
	/**
	 * Writes keyDate under userID/GuestID/<mail> and reads it back once. Success means the stored
	 * value equals SaveKeyID when the read arrives.
	 */
	public static void setSaveDefaultData(String mail, String keyDate)
	{
		// getSaveDefaultData also overwrites SaveKeyID. The read-back compares against whichever
		// of the two wrote it last.
		SaveKeyID = keyDate;
		//데이터 베이스 객체 불러오기
		mDatabaseReference = FirebaseDatabase.getInstance().getReference();

		//데이터 쓰기 

		mDatabaseReference.child("userID").child("GuestID").child(mail).setValue(keyDate);
		
		//데이터 읽기
		mDatabaseReference.child("userID").child("GuestID").child(mail).addListenerForSingleValueEvent(
				new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot snapshot) {
						if(snapshot.exists()){
					          //메일로 키 정보가 저장되어있다면.

							String userKey = snapshot.getValue(String.class);
							// An empty stored string counts as failure, the same as a missing or
							// different key.
							if ( userKey .equals("") == true ) {
								//내가 저장한것이 아님 
								//실패 한것으로 취급
								GameActivity.Instance().runOnGLThread(new Runnable() {
	               		            @Override
	               		            public void run() {
	               		            	FireBaseDbSave(false);
	               		            }
	               		        });
								
			                     return;
							}
								
							
							if ( userKey .equals(SaveKeyID) == true ) {
								GameActivity.Instance().runOnGLThread(new Runnable() {
	               		            @Override
	               		            public void run() {
	               		            	FireBaseDbSave(true);
	               		            }
	               		        });
							} else {
								//다른 계정에 저장을 해두고
								//실패로 보고 닫는다.
								GameActivity.Instance().runOnGLThread(new Runnable() {
	               		            @Override
	               		            public void run() {
	               		            	FireBaseDbSave(false);
	               		            }
	               		        });
							}
						} else {
							//아직 저장된 키 정보가 없다. 
							//세이브 실패
							GameActivity.Instance().runOnGLThread(new Runnable() {
               		            @Override
               		            public void run() {
               		            	FireBaseDbSave(false);
               		            }
               		        });
						}
					}

					@Override
					public void onCancelled(DatabaseError error) {
						// A cancelled read reports failure, so every call ends in exactly one
						// FireBaseDbSave.
						GameActivity.Instance().runOnGLThread(new Runnable() {
           		            @Override
           		            public void run() {
           		            	FireBaseDbSave(false);
           		            }
           		        });
					}
				}
		);
	} 
	
	public static void removeDefaultData(String mail)
	{
		// The record removed is the one of this call's mail, also when a later call runs first.
		MailD =  mail;
	
		mDatabaseReference = FirebaseDatabase.getInstance().getReference();
		
		GameActivity.Instance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
            	mDatabaseReference.child("userID").child("GuestID").child(mail).removeValue();
            	
            }
        });
	}
	public static void getSaveDefaultData(String mail)
	{
		UseMailD =  mail;
	
		//데이터 베이스 객체 불러오기
		mDatabaseReference = FirebaseDatabase.getInstance().getReference();
		
		//데이터 읽기
		mDatabaseReference.child("userID").child("GuestID").child(mail).addListenerForSingleValueEvent(
				new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot snapshot) {
						if(snapshot.exists()){
							// SaveKeyID is replaced by the stored key. Results reach native code
							// only through runOnGLThread, not from the Firebase callback.
							SaveKeyID = snapshot.getValue(String.class);
							//일치 하는 키가 있다.
							//성공 으로 넘겨
							//준다.
							if ( SaveKeyID.equals("") == true ) {
								//Save 된 값이 없다
								//없어 키가 다르다는 이유 실패로 알린다.
								GameActivity.Instance().runOnGLThread(new Runnable() {
		               		            @Override
		               		            public void run() {
		               		            	FireBaseDbLoad(false, "");
		               		            }
		               		        });
								return;
							}
							
							final String key = SaveKeyID;
							GameActivity.Instance().runOnGLThread(new Runnable() {
	           		            @Override
	           		            public void run() {
	           		            	// The key is reported before the record is deleted, so one
	           		            	// record can be fetched once only. Key and mail are this call's,
	           		            	// also when a later call's read arrives first.
	           		            	FireBaseDbLoad(true, key);
	           		            	//데이터 삭제
	           		            	mDatabaseReference.child("userID").child("GuestID").child(mail).removeValue();
	           		            }
	           		        });
						} else {
							//저장된 키가 없어 실패 
							GameActivity.Instance().runOnGLThread(new Runnable() {
		           		            @Override
		           		            public void run() {
		           		            	FireBaseDbLoad(false, "");
		           		            }
		           		        });
						}
					}

					@Override
					public void onCancelled(DatabaseError error) {
						GameActivity.Instance().runOnGLThread(new Runnable() {
	           		            @Override
	           		            public void run() {
	           		            	FireBaseDbLoad(false, "");
	           		            }
	           		        });
					}
				}
		);
	}
	 
	private static native void FireBaseDbSave(boolean result);
	private static native void FireBaseDbLoad(boolean result, String saveKey);
}
