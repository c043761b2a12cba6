package unnamed;

/** Extra settings that a business module may hand to the host; none are read yet. */
public class ExtraConfig {
}
