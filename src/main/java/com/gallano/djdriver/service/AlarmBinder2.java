/*
 * Binder that keeps a reference to its PartnerAlarmService and passes every transaction unchanged
 * to the default Binder handling.
 */
package com.gallano.djdriver.service;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

class AlarmBinder2 extends Binder {

	final PartnerAlarmService service;
	
	AlarmBinder2(PartnerAlarmService service)
	{
		super();
		this.service= service;
	}
	
	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {			
		return super.onTransact(code, data, reply, flags);
 	}

}
