/* Stand-in for Adjust's AdjustEventSuccess (see Adjust); nothing reads its members. */
package com.adjust.sdk;

public class AdjustEventSuccess {
}
