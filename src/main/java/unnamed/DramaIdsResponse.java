package unnamed;

import java.util.List;

/** Parsed response holding two lists of drama ids. */
public class DramaIdsResponse {

    public List<String> primaryIds;
    public List<String> secondaryIds;
}
