// Stand-in for a library internal that only dead code names: declaration only.
package function;

public interface Mapper {
    Object map(Object input);
}
