/*
 * Holds only an int kind, fixed when the object is built and never changed.
 */
package app.tasks;

/**
 * The one tunnel object of the app; the backend's running tunnel is compared against it.
 */
public final class AppTunnel {
    public final int kind;

    public AppTunnel(int kind) {
        this.kind = kind;
    }
}
