/*
 * Holds disposables until it is itself disposed, after which it disposes new ones at once and
 * refuses them. The disposed flag and the list are guarded by this object's monitor, and each
 * mutator checks the flag before and again inside the lock. dispose detaches the list under the
 * lock and disposes items outside it through disposeAll.
 */
package app.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * List-backed container of disposables; disposing it disposes every item it holds.
 */



public final class CompositeDisposable implements Disposable, DisposableContainer {
    public volatile boolean disposed;
    /**
     * Created on the first add and set to null by dispose, so null means nothing held or already
     * disposed.
     */
    public List<Disposable> disposables;

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> ds = disposables;
                    if (ds == null) {
                        ds = new LinkedList<Disposable>();
                        disposables = ds;
                    }

                    ds.add(d);

                    return true;
                }
            }
        }

        // Reached only when the container is disposed: the item is disposed here and false reports
        // it was not kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> ds = disposables;
            // ds.remove drops just the first equal entry; delete itself never disposes the item,
            // remove does that.
            if (ds == null || !ds.remove(d)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> ds;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            ds = disposables;
            disposables = null;
        }

        disposeAll(ds);
    }

    public void disposeAll(List<Disposable> ds) {
        if (ds == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Disposable d : ds) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                // Fatal errors are thrown at once; others are collected so later items still get
                // disposed.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<Throwable>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            // One failure is thrown alone, wrapped only if checked; two or more become one
            // CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
