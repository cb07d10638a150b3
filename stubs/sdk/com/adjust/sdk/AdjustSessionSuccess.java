/* Stand-in for Adjust's AdjustSessionSuccess (see Adjust); nothing reads its members. */
package com.adjust.sdk;

public class AdjustSessionSuccess {
}
