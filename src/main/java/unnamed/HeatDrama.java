package unnamed;

import java.util.List;

/** One heat type of the home page (a drama type from the config) with its dramas. */
public class HeatDrama {

    public int type;
    public String typeName;
    public List<DramaItem> items;
}
