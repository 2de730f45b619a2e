/*
 * Declares an enabled flag with a getter and setter, plus NamedKey, which only stores a name fixed
 * at construction.
 */
package sharing;

public interface FlagHandler {


    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public static class NamedKey {

        final String name;

        public NamedKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
