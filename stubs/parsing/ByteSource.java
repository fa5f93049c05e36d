// Stand-in for a library internal that only dead code names: declaration only.
package parsing;

public interface ByteSource {
    int readByte();

    int readShort();
}
