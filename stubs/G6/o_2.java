// Stand-in for GPUImage's GPUImage.ScaleType under its obfuscated name.
package G6;

public enum o_2 {
    CENTER_CROP
}
