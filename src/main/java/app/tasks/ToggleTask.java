package app.tasks;

import com.abrgaming.abr_gaming.QuickToggleService;

/**
 * Both kinds call updateTile with running; ActionRunnable posts kind 1 on the service handler
 * after a toggle.
 */
public final class ToggleTask implements Runnable {
    public final QuickToggleService service;
    public final boolean running;
    public final int kind;

    public ToggleTask(QuickToggleService service, boolean running, int kind) {
        this.kind = kind;
        this.service = service;
        this.running = running;
    }

@Override
    public final void run() {
        switch (kind) {
            case 0: {
                service.updateTile(running);
                break;
            }
            default: {
                service.updateTile(running);
                break;
            }
        }
    }
}
