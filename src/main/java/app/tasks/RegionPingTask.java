package app.tasks;

import com.abrgaming.abr_gaming.MainActivity;

import a1.d_2;
import g0.k;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Posts the outcome of a region ping or a config request, with kind choosing the shape. Kind 0
 * reports an error through a on the target, using the region and samples fields as code and
 * message. Kind 1 hands off to MainActivity.applyConfig. Any other kind sends d a map of region,
 * average pingMs and sample count.
 */
public final class RegionPingTask implements Runnable {
    public final Object target;
    public final Object samples;
    public final Object region;
    public final int kind;

    public RegionPingTask(Object target, Object region, Object samples, int kind) {
        this.kind = kind;
        this.target = target;
        this.region = region;
        this.samples = samples;
    }

@Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((k) target).a((String) region, (String) samples, null);
                break;
            }
            case 1: {
                MainActivity.applyConfig((d_2) target, (MainActivity) region, (k) samples);
                break;
            }
            default: {
                String region = (String) this.region;
                List pingSamples = (List) samples;
                Pair namedValue = new Pair("region", region);
                // pingMs stays null when no samples were collected, so an empty list reports a
                // null ping with samples 0.
                Integer pingMs = null;
                if (pingSamples.isEmpty()) {
                } else {
                    // Average of the collected samples
                    java.util.Iterator iterator = pingSamples.iterator();
                    double total = 0.0;
                    int count = 0;
                    while (iterator.hasNext()) {
                        total += ((Number) iterator.next()).doubleValue();
                        count++;
                        // The count is an int, so the loop throws rather than wrap if a list ever
                        // held more than Integer.MAX_VALUE samples.
                        if (count < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    total /= count == 0 ? Double.NaN : count;
                    // The mean is truncated toward zero: samples 20, 25 and 26 sum to 71, average
                    // about 23.67, reported as 23.
                    pingMs = Integer.valueOf((int) total);
                }
                ((k) target).d(MapsKt.mapOf(new Pair[]{namedValue, new Pair("pingMs", pingMs), new Pair("samples", pingSamples.size())}));
                break;
            }
        }
    }
}
