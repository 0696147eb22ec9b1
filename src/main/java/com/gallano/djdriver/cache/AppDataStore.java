/*
 * Writes one OrderEnvelope per key with Java serialization and reads it back, synchronized on the
 * instance so one store does not read a file while it is writing it.
 */
package com.gallano.djdriver.cache;

import android.content.Context;

import com.gallano.djdriver.model.OrderEnvelope;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The driver's order envelope, one serialized file per key (the user id) under the app's files
 * directory.
 */
public class AppDataStore {
	private final File dir;

	public AppDataStore(Context context) {
		this.dir = context.getApplicationContext().getFilesDir();
	}

	private File file(String key) {
		// The key goes straight into the file name: key "42" gives app_data_42.dat.
		return new File(dir, "app_data_" + key + ".dat");
	}

	public synchronized void save(String key, OrderEnvelope envelope) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
			// Overwrites any earlier copy; a failure is only logged.
			out.writeObject(envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Null when nothing is stored under key or the stored copy can't be read. */
	public synchronized OrderEnvelope load(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			// A file that holds another type fails the cast and also yields null.
			return (OrderEnvelope) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
