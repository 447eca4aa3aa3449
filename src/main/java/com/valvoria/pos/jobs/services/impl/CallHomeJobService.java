/*
 * Binds the shared call-home job logic from ACallHomeJobService to a Wpos key service built from
 * the Pos application context.
 */
package com.valvoria.pos.jobs.services.impl;

import com.valvoria.common.jobs.services.impl.ACallHomeJobService;
import com.valvoria.pos.Pos;
import com.galbedex.key.services.impl.WposKeyServiceImpl;

public class CallHomeJobService extends ACallHomeJobService {

    public CallHomeJobService() {
        this.keyService = new WposKeyServiceImpl(Pos.context);
    }
}
