// Stand-in for a library internal that only dead code names: declaration only.
package models;

public class NamedItem {
    public String name;
}
