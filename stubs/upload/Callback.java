// Stand-in for a library internal that only dead code names: declaration only.
package upload;

public interface Callback {
}
