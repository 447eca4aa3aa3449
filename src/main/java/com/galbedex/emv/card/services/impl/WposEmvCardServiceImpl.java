package com.galbedex.emv.card.services.impl;

import android.content.Context;
import android.os.RemoteException;

import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;
import com.valvoria.common.emv.card.services.EmvCardService;
import com.ixritec.emvprocess.SDKInstance;
import com.galbedex.key.services.manager.AIDCAPKManager;
import com.galbedex.utils.WposTLVUtil;

import java.util.Set;

import sdk4.jalrarix.libemvbinder.EmvAppList;

public class WposEmvCardServiceImpl implements EmvCardService {
    private static final String LOG_TAG = "WPOSEMVCARDSERVICEIMPL";
    
    private Context context;

    public WposEmvCardServiceImpl(Context context) {
        this.context = context;
    }

    /**
     * Replaces every CAPK in the EMV core with the given set; returns 1 if adding a key or the
     * manager step throws.
     */
    @Override
    public int loadCapk(Set<Capk> capkSet) {
        // Delete all capks
        try {
            // A failed delete is only logged, so the old keys may remain alongside the new ones.
            SDKInstance.mEmvCore.delAllCAPK();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        boolean capkFailed = false;
        try {
            // One bad key stops the loop; keys after it are not added, and the method returns 1.
            for (Capk capk : capkSet) {
                byte[] capkBuffer = WposTLVUtil.getCAPK(context, capk).toByteArray();
                SDKInstance.mEmvCore.addCAPK(capkBuffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            capkFailed = true;
        }

        try {
            // This manager step runs after the set is loaded; its failure also changes the
            // return value.
            new AIDCAPKManager().addCAPK();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return capkFailed ? 1 : 0;
    }

    /**
     * Same replace-then-add order as loadCapk, applied to AIDs.
     */
    @Override
    public int loadAid(Set<Aid> aidSet) {
        // Delete all aids
        try {
            SDKInstance.mEmvCore.delAllAID();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        boolean aidFailed = false;
        try {
            // An exception on any AID skips the rest of the set and makes the result 1.
            for (Aid aid : aidSet) {
                EmvAppList emvAppList =  WposTLVUtil.getAID(context, aid);

                byte[] bytes = emvAppList.toByteArray();

                SDKInstance.mEmvCore.addAID(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            aidFailed = true;
        }

        try {
            new AIDCAPKManager().addAID();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return aidFailed ? 1 : 0;
    }
}
