/*
 * Fetches the Google advertising ID by binding to the Google Play services identifier service, and
 * caches it in a static field. Both public methods do nothing when Constant.isDomestic is set or
 * an ID is already cached. On the main thread the fetch runs on a new thread, so that call can
 * still return null. Off the main thread it blocks until the service answers. IdServiceConnection
 * passes the binder across threads through a one-slot queue, and IdServiceProxy sends the raw
 * Binder transaction that reads the ID.
 */
package com.zy.advert.polymers.polymer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zy.advert.basics.BaseAgent;
import com.zy.advert.basics.utils.AppUtils;
import com.zy.advert.basics.utils.Constant;
import com.zy.advert.basics.utils.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;

public class AdIdProvider
{

    private Thread fetchThread;

    private static String adId;
    private static final AdIdProvider instance = new AdIdProvider();

    public static AdIdProvider getInstance() {
        return instance;
    }

    private AdIdProvider() {
    }


    /**
     * Returns null when domestic; otherwise loads only while nothing is cached, and returns
     * whatever adId holds once that load call returns.
     */
    public String getAdvertisingId(Context context) {
        if (Constant.isDomestic) {
            return null;
        }
        if (TextUtils.isEmpty(adId)) {
            loadAdvertisingId(context);
        }
        return adId;
    }


    public void loadAdvertisingId(Context context) {
        if (Constant.isDomestic) {
            return;
        }
        if (!TextUtils.isEmpty(adId)) {
            return;
        }
        // A null context falls back to the application object; with neither available nothing is
        // loaded.
        if (context == null) {
            context = BaseAgent.getApplication();
            if (context == null) {
                return;
            }
        }
        synchronized (AdIdProvider.class) {
            // ServiceConnection callbacks arrive on the main thread, so waiting for the binder
            // there would block the very callback that delivers it; the main thread hands the
            // fetch to a worker instead.
            if (AppUtils.isMainThread()) {
                startFetchThread(context);
            } else {
                fetchAdIdBlocking(context);
            }
        }
    }

    private void startFetchThread(final Context context) {

        if (fetchThread != null) {
            fetchThread = null;
        }
        fetchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetchAdIdBlocking(context);
                fetchThread = null;
            }
        });
        try {
            fetchThread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Binds with BIND_AUTO_CREATE, waits for the binder, reads the ID and unbinds in finally. If
     * bindService returns false, it returns early and adId keeps its previous value.
     */
    private void fetchAdIdBlocking(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final IdServiceConnection conn = new IdServiceConnection();
        final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            return;
        }
        try {
            IBinder binder = conn.takeBinder();
            IdServiceProxy idService = new IdServiceProxy(binder);
            AdIdProvider.adId = idService.readAdId();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            context.unbindService(conn);
        }
    }

    private static final class IdServiceConnection implements ServiceConnection
    {
        /**
         * Capacity one: the connection delivers a single binder, which takeBinder consumes.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        boolean bound = false;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                binderQueue.put(binder);
            } catch (InterruptedException e) {
                LogUtils.e(e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Single use: a second call on the same connection throws IllegalStateException; take
         * blocks until onServiceConnected has queued the binder.
         */
        private IBinder takeBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            return binderQueue.take();
        }
    }

    private static final class IdServiceProxy implements IInterface
    {
        private IBinder remote;

        private IdServiceProxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public String readAdId() throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                // The token must match the descriptor the remote side enforces. The transaction is
                // sent with code 1 and flags 0, so it waits for the reply.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                remote.transact(1, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply before reading the
                // string; both parcels are recycled in finally.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }


    }

}
