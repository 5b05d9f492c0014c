// Stand-in for the AltBeacon library (BeaconManager): no Bluetooth here. Binding connects at once;
// monitored regions and the notifier are kept, and no beacon is ever seen.
package org.altbeacon.beacon;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BeaconManager {

    private static BeaconManager instance;

    private final List<BeaconParser> beaconParsers = new ArrayList<>();
    private final Set<BeaconConsumer> consumers = new LinkedHashSet<>();
    private final Map<String, Region> monitoredRegions = new LinkedHashMap<>();
    private MonitorNotifier monitorNotifier;
    private long scanPeriod;

    private BeaconManager() {
    }

    /** The one shared instance. The context is not used (callers pass it before it is usable). */
    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null)
            instance = new BeaconManager();
        return instance;
    }

    public List<BeaconParser> getBeaconParsers() {
        return beaconParsers;
    }

    /** Binds the consumer; the service connects at once. */
    public void bind(BeaconConsumer consumer) {
        synchronized (this) {
            consumers.add(consumer);
        }
        // Called on the caller's thread before bind returns. The library calls it later, once its
        // service has connected.
        consumer.onBeaconServiceConnect();
    }

    /** Binds the consumer, as bind(BeaconConsumer). */
    public void a(BeaconConsumer consumer) {
        bind(consumer);
    }

    public synchronized void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
    }

    /** Sets the scan period in milliseconds. */
    public synchronized void a(long scanPeriod) {
        this.scanPeriod = scanPeriod;
    }

    /** Sets the monitor notifier. */
    public synchronized void a(MonitorNotifier notifier) {
        this.monitorNotifier = notifier;
    }

    /** Starts monitoring the region, replacing one with the same unique id. */
    public synchronized void a(Region region) throws RemoteException {
        if (consumers.isEmpty())
            throw new RemoteException("The BeaconManager is not bound to the service");
        monitoredRegions.put(region.getUniqueId(), region);
    }

    public synchronized boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    public synchronized Collection<Region> getMonitoredRegions() {
        return new ArrayList<>(monitoredRegions.values());
    }

    public synchronized MonitorNotifier getMonitorNotifier() {
        return monitorNotifier;
    }
}
