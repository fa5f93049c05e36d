// Stand-in for a library internal that only dead code names: declaration only.
package bits;

public interface BitReader {
    int size();

    int position();

    int next();
}
