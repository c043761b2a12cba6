/*
 * Holds one drama's fields as a fastjson-mapped record. It offers a static copy that builds a new
 * instance from an existing one, and a toString that joins the field values into one string. Each
 * field is bound to a fixed JSON key by its annotation, so renaming a Java field leaves the
 * serialized key unchanged.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class DramaInfo {
    /**
     * Values for status; a new instance starts at STATE_OFF.
     */
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;

    @JSONField(name = "id")
    public long id;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "coverImage")
    public String coverImage;
    @JSONField(name = "status")
    public int status = STATE_OFF;
    @JSONField(name = "total")
    public int total;
    /**
     * Defaults to 1 rather than 0, and copy sets it back to 1 whatever the source holds.
     */
    @JSONField(name = "current")
    public int current = 1;
    @JSONField(name = "type")
    public String type;
    /**
     * The JSON key is "desc", not the field name, so incoming JSON must use "desc" to fill it.
     */
    @JSONField(name = "desc")
    public String description;
    @JSONField(name = "scriptName")
    public String scriptName;
    @JSONField(name = "scriptAuthor")
    public String scriptAuthor;
    @JSONField(name = "csjDPDrama")
    public Object csjDPDrama;
    @JSONField(name = "updateTime")
    public long updateTime;

    /**
     * Builds a new instance field by field. Object fields such as csjDPDrama are shared by
     * reference, so the copy and the source point at the same object. updateTime is not copied and
     * stays 0. A null argument throws NullPointerException at the first field read.
     */
    public static DramaInfo copy(final DramaInfo dramaInfo) {
        DramaInfo copy = new DramaInfo();
        copy.id = dramaInfo.id;
        copy.title = dramaInfo.title;
        copy.coverImage = dramaInfo.coverImage;
        copy.status = dramaInfo.status;
        copy.total = dramaInfo.total;
        copy.current = 1;
        copy.type = dramaInfo.type;
        copy.description = dramaInfo.description;
        copy.scriptName = dramaInfo.scriptName;
        copy.scriptAuthor = dramaInfo.scriptAuthor;
        copy.csjDPDrama = dramaInfo.csjDPDrama;
        return copy;
    }

    @Override
    public String toString() {
        // Alternates StringDecoder.decode results with field values, closing string fields with a
        // quote; csjDPDrama and updateTime are not included.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + id +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + title + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + coverImage + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + status +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + total +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + current +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + type + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + description + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scriptName + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scriptAuthor + "'}";
    }
}
