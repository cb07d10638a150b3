/* Stand-in for Adjust's AdjustAttribution (see Adjust); nothing reads its members. */
package com.adjust.sdk;

public class AdjustAttribution {
}
