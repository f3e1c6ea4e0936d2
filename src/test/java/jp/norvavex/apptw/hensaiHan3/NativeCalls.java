package jp.norvavex.apptw.hensaiHan3;

/** Reads the lines that the game's native stand-in has printed so far. */
final class NativeCalls {
    /**
     * Native: calling this before the library that defines it is loaded throws
     * UnsatisfiedLinkError.
     */
    static native String log();
}
