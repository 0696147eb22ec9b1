/*
 * Each operation reads the driver's whole list from disk, changes it and writes it all back inside
 * one static lock shared by every subclass and instance, so updates never interleave. A subclass
 * chooses only the file name prefix. A missing or unreadable file reads as an empty list, and the
 * lookups scan linearly for the first matching order id.
 */
package com.gallano.djdriver.cache;

import android.content.Context;

import com.gallano.djdriver.model.OrderInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Orders kept on the device per driver: one file per driver id under the app's files directory,
 * holding the serialized list in insertion order. An order id appears at most once per driver.
 */
abstract class OrderStore {
	private static final Object LOCK = new Object();

	private final File dir;
	private final String name;

	OrderStore(Context context, String name) {
		this.dir = context.getApplicationContext().getFilesDir();
		this.name = name;
	}

	private File file(long uid) {
		// Name "orders" and uid 7 give orders_7.dat.
		return new File(dir, name + "_" + uid + ".dat");
	}

	@SuppressWarnings("unchecked")
	private ArrayList<OrderInfo> read(long uid) {
		File f = file(uid);
		if (!f.exists()) {
			return new ArrayList<OrderInfo>();
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return (ArrayList<OrderInfo>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable file reads as empty, and the next write replaces it.
			return new ArrayList<OrderInfo>();
		}
	}

	private void write(long uid, ArrayList<OrderInfo> orders) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(uid)))) {
			out.writeObject(orders);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int indexOf(List<OrderInfo> orders, int orderId) {
		for (int i = 0; i < orders.size(); i++) {
			if (orders.get(i).orderId == orderId) {
				return i;
			}
		}
		return -1;
	}

	/** Stores the order, replacing the stored one with the same order id. */
	public void insert(long uid, OrderInfo order) {
		synchronized (LOCK) {
			ArrayList<OrderInfo> orders = read(uid);
			int i = indexOf(orders, order.orderId);
			if (i >= 0) {
				// Replacing keeps the order's old position in the list.
				orders.set(i, order);
			} else {
				orders.add(order);
			}
			write(uid, orders);
		}
	}

	/** Drops every stored order of this driver and stores the given ones. */
	public void replaceAll(long uid, List<OrderInfo> orders) {
		synchronized (LOCK) {
			ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
			for (OrderInfo order : orders) {
				// Duplicate ids in the input collapse: the later order wins at the first one's
				// position, so orders 1, 2, 1' are stored as 1', 2.
				int i = indexOf(list, order.orderId);
				if (i >= 0) {
					list.set(i, order);
				} else {
					list.add(order);
				}
			}
			write(uid, list);
		}
	}

	public List<OrderInfo> getByPartner(long uid) {
		synchronized (LOCK) {
			// A fresh list from disk on each call; changing it does not change what is stored.
			return read(uid);
		}
	}

	/** Null when this driver has no stored order with that id. */
	public OrderInfo getByOrderId(long uid, int orderId) {
		synchronized (LOCK) {
			ArrayList<OrderInfo> orders = read(uid);
			int i = indexOf(orders, orderId);
			return i >= 0 ? orders.get(i) : null;
		}
	}

	public void delete(long uid, int orderId) {
		synchronized (LOCK) {
			ArrayList<OrderInfo> orders = read(uid);
			int i = indexOf(orders, orderId);
			// An unknown id leaves the file untouched.
			if (i >= 0) {
				orders.remove(i);
				write(uid, orders);
			}
		}
	}
}
