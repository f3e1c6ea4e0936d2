/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package jp.norvavex.apptw.hensaiHan3;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jp.norvavex.apptw.hensaiHan3.permission.C2D_MESSAGE";
    }
}
