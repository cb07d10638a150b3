/*
 * Stand-in for the Facebook SDK's game request dialog (see com.facebook.AccessToken). The dialog
 * is an intent started for result with the GameRequest request code, keeping the request's
 * title, message and recipient as extras; its result carries the recipients the request went to
 * (EXTRA_RECIPIENTS), and RESULT_CANCELED is a cancel.
 */
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TO = "to";
    public static final String EXTRA_RECIPIENTS = "request_recipients";
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.GameRequest.toRequestCode();
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public static final class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED || data == null) {
                callback.onCancel();
            } else {
                ArrayList<String> recipients = data.getStringArrayListExtra(EXTRA_RECIPIENTS);
                callback.onSuccess(new Result(recipients == null ? new ArrayList<>() : recipients));
            }
            return true;
        });
    }

    public void show(GameRequestContent content) {
        // Starts a plain intent with title, message and to as extras, where the SDK opens its own
        // request screen.
        activity.startActivityForResult(new Intent(ACTION_GAME_REQUEST)
                .putExtra(EXTRA_TITLE, content.getTitle())
                .putExtra(EXTRA_MESSAGE, content.getMessage())
                .putExtra(EXTRA_TO, content.getTo()), REQUEST_CODE);
    }
}
