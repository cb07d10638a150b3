/* Stand-in for Adjust's AdjustSessionFailure (see Adjust); nothing reads its members. */
package com.adjust.sdk;

public class AdjustSessionFailure {
}
