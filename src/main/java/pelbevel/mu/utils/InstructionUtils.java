package pelbevel.mu.utils;

/**
 * Function ids (the ID byte of the 80 01 frames) behind each position of the three LED
 * selectors in RemoteControlFragment, in the order their commands are added.
 */
public class InstructionUtils {
    public static int[] ledZhukong = {0xC1, 0xC0, 0xC1};
    public static int[] ledVersion = {0xC2, 0xC2};
    public static int[] ledEye = {0xC6, 0xC3, 0xC4, 0xC5, 0xC6};
}
