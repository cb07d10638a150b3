/* Stand-in for Adjust's AdjustEventFailure (see Adjust); nothing reads its members. */
package com.adjust.sdk;

public class AdjustEventFailure {
}
