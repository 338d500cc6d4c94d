/*
 * Drives library parts through the app.tasks runnables: installation id creation through
 * FidRegistrar, the set and delegate value providers, a placeholder extractor, a bundle version
 * writer and an iterable adapter. Store counts inserts, records whether both locks were held, and
 * can be made to fail. The registrar hands its follow-up tasks to the executed list instead of
 * running them, so the tests can inspect them. Each test starts from AppDriver.reset.
 */
package app.tasks;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import app.media.*;
import app.telvenix.IterableAdapter;
import components.*;
import installations.*;
import persistence.*;
import providers.ValueProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import taltania.kim.garrivio.AppDriver;

import java.util.*;

/** The library parts: installation ids, providers and player parts. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private Context ctx;
    private final List<Runnable> executed = new ArrayList<>();

    /** Counts inserts, notes if both locks are held, fails when told to. */
    class Store extends InstallationStore {
        /**
         * bothLocks starts true and is ANDed on every insert, so one insert made without both
         * locks leaves it false.
         */
        int inserts;
        boolean bothLocks = true;
        boolean fail;

        Store() { super(ctx); }

        @Override
        public InstallationEntry insert(InstallationEntry entry) {
            inserts++;
            // The in-process monitor must be held, and a second acquire returning null is taken to
            // mean the file lock is held too.
            bothLocks &= Thread.holdsLock(FidRegistrar.LOCK)
                    && ProcessLock.acquire(ctx, "generatefid.lock") == null;
            if (fail) throw new IllegalStateException();
            return super.insert(entry);
        }
    }

    @Before
    public void setUp() {
        AppDriver.reset();
        ctx = RuntimeEnvironment.getApplication();
    }

    private FidRegistrar registrar(Store store) {
        // The executor only records tasks in executed; it never runs them.
        return new FidRegistrar(new com.google.firebase.FirebaseApp(ctx), store, executed::add);
    }

    @Test
    public void newInstallationIdStoredOnceUnderBothLocksThenKept() {
        Store store = new Store();
        FidRegistrar r = registrar(store);
        // The first run creates an id, stores it once as UNREGISTERED and queues a FidRetryTask.
        new BackgroundTaskRunnable(r).run();
        InstallationEntry stored = store.readEntry();
        String fid = stored.getFid();
        assertNotNull(fid);
        assertEquals(InstallationStore.RegistrationStatus.UNREGISTERED, stored.getStatus());
        assertEquals(1, store.inserts);
        assertTrue(store.bothLocks);
        assertTrue(executed.get(0) instanceof FidRetryTask);

        // A new registrar on the same store keeps the stored id without inserting again, but still
        // queues a second task.
        new BackgroundTaskRunnable(registrar(store)).run();
        assertEquals(fid, store.readEntry().getFid());
        assertEquals(1, store.inserts);
        assertEquals(2, executed.size());
    }

    @Test
    public void fileLockReleasedWhenStoringFails() {
        Store store = new Store();
        store.fail = true;
        FidRegistrar r = registrar(store);
        // The failing insert propagates out of run, and no task is queued.
        assertThrows(IllegalStateException.class, () -> new BackgroundTaskRunnable(r).run());
        assertTrue(executed.isEmpty());
        // Taking the file lock again succeeds only if the failed run released it; it is released
        // here so later tests can take it.
        ProcessLock lock = ProcessLock.acquire(ctx, "generatefid.lock");
        assertNotNull(lock);
        lock.release();
    }

    @Test
    public void setProviderKeepsProviderUntilResolvedThenValue() {
        SetProvider set = new SetProvider();
        ValueProvider<String> early = () -> "early";
        // While resolvedValues is null, the provider itself is kept in pendingProviders.
        new BoxActionRunnable(set, early).run();
        assertEquals(Set.of(early), set.pendingProviders);
        set.resolvedValues = new HashSet<>();
        // Once a set exists, the value is added resolved and pendingProviders keeps its single
        // earlier entry.
        new BoxActionRunnable(set, () -> "late").run();
        assertEquals(Set.of("late"), set.resolvedValues);
        assertEquals(1, set.pendingProviders.size());
    }

    @Test
    public void delegateSetOnceAndHandedToWaitingHandler() {
        List<ValueProvider<?>> handled = new ArrayList<>();
        DelegateProvider d = new DelegateProvider(handled::add);
        ValueProvider<String> first = () -> "a";
        // The first delegate is stored and handed at once to the waiting handler.
        new BoxListRunnable(d, first).run();
        assertSame(first, d.delegate);
        assertEquals(List.of(first), handled);
        // A second delegate throws and changes neither the delegate nor the handler's list.
        assertThrows(IllegalStateException.class, () -> new BoxListRunnable(d, () -> "b").run());
        assertSame(first, d.delegate);
        assertEquals(1, handled.size());
    }

    @Test
    public void placeholderExtractorEndsInputAtOnce() {
        // read returns -1, end of input, at once, even with a null argument.
        assertEquals(-1L, new PlaceholderExtractor(0).read(null));
    }

    @Test
    public void versionWriterAndIterableAdapter() {
        Bundle b = new Bundle();
        BundleVersionWriter.INSTANCE.writeVersion(b);
        // A default of -1 tells a missing key apart from the written 0.
        assertEquals(0, b.getInt("native_version", -1));

        List<Object> seen = new ArrayList<>();
        // The adapter wraps an iterator supplier; forEach visits "a" then "b" in order.
        new IterableAdapter(() -> List.of("a", "b").iterator()).forEach(seen::add);
        assertEquals(List.of("a", "b"), seen);
    }
}
