/*
 * Wires the inherited key-download job to Wpos key and EMV card services, both created from
 * Pos.context each time an instance is constructed.
 */
package com.valvoria.pos.jobs.services.impl;

import com.valvoria.common.jobs.services.impl.ADownloadKeysJobService;
import com.valvoria.pos.Pos;
import com.galbedex.emv.card.services.impl.WposEmvCardServiceImpl;
import com.galbedex.key.services.impl.WposKeyServiceImpl;

public class DownloadKeysJobService extends ADownloadKeysJobService {

    public DownloadKeysJobService() {
        this.keyService = new WposKeyServiceImpl(Pos.context);
        this.emvCardService = new WposEmvCardServiceImpl(Pos.context);
    }
}
