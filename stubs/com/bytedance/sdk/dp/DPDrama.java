/* Stand-in for the Pangle content SDK's drama record (com.bytedance.sdk.dp): the fields the app reads. */
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public String title;
    public String coverImage;
    public int status;
    public int total;
    public int index;
    public String type;
    public String desc;
    public String scriptName;
    public String scriptAuthor;
}
