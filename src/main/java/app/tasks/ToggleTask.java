package app.tasks;

import com.abrgaming.abr_gaming.QuickToggleService;

/**
 * Both kinds call updateTile with enabled; ActionRunnable posts kind 1 on the service handler
 * after a toggle.
 */
public final class ToggleTask implements Runnable {
    public final QuickToggleService service;
    public final boolean enabled;
    public final int kind;

    public ToggleTask(QuickToggleService service, boolean enabled, int kind) {
        this.kind = kind;
        this.service = service;
        this.enabled = enabled;
    }

@Override
    public final void run() {
        switch (kind) {
            case 0: {
                service.updateTile(enabled);
                break;
            }
            default: {
                service.updateTile(enabled);
                break;
            }
        }
    }
}
