/*
 * Exposes the EMV kernel's operations as Java methods that forward to one IEmvCoreInterface proxy
 * obtained from the binder pool. Constructing an instance first makes sure the shared connection
 * exists, then looks up the core interface by its pool code. The proxy is stored in the static
 * field inherited from EmvBinder, so every instance and every later reconnect share it. Most
 * methods pass their arguments through unchanged and return the remote status code. A few derive
 * the length from the array and answer -1 for a null array. No method catches RemoteException;
 * each lets it reach the caller.
 */
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.emv.ICallbackListener;
import jalrarix.sdk4.emv.IEmvCoreInterface;
import jalrarix.sdk4.emv.adp.AmexAID;
import jalrarix.sdk4.emv.adp.AmexCAPK;
import jalrarix.sdk4.emv.adp.AmexCAPKRevoke;
import jalrarix.sdk4.emv.adp.AmexDRL;
import jalrarix.sdk4.emv.adp.AmexExceptPAN;
import jalrarix.sdk4.emv.adp.AmexTermParam;
import jalrarix.sdk4.emv.adp.ProcCLTransListener;
import jalrarix.sdk4.emv.adp.PureAID;
import jalrarix.sdk4.emv.adp.PureTermParam;
import jalrarix.sdk4.emv.adp.TransInput;

public class EmvCore extends EmvBinder{

    /**
     * Returned locally, with no remote call, when a method that derives a length from an array is
     * given null.
     */
    private static final int ERROR = -1;

    /**
     * The implicit no-argument EmvBinder constructor does not connect; getInstance supplies the
     * connection and may block until the service is bound. queryBinder reads the static pool, so
     * the lookup works from this instance even though the connection was made by the singleton. If
     * no pool is connected, the lookup yields null and the proxy stays null.
     */
    public EmvCore(Context context){
        getInstance(context);
        mIEmvCoreInterface = IEmvCoreInterface.Stub.asInterface(queryBinder(BINDER_CORE));
    }

    /**
     * Like every method below, this dereferences the static proxy directly, so it throws
     * NullPointerException if the constructor's core lookup got no binder.
     */
    public int init() throws RemoteException{
        return mIEmvCoreInterface.init();
    }

    /**
     * The length sent is always the whole array; a 300-byte CAPK record goes out with length 300.
     * To send part of a buffer, copy it into an array of the right size first.
     */
    public int addCAPK(byte[] data) throws RemoteException{
        if(null == data){ return ERROR; }
        int length = data.length;
        return mIEmvCoreInterface.addCapk(data, length);
    }

    /**
     * Same length rule as addCAPK: null returns -1 before reaching the service.
     */
    public int addAID(byte[] data) throws RemoteException{
        if(null == data){ return ERROR; }
        int length = data.length;
        return mIEmvCoreInterface.addAID(data, length);
    }

    public int delAllAID() throws RemoteException{
        return mIEmvCoreInterface.delAllAID();
    }

    public int delAllCAPK() throws RemoteException{
        return mIEmvCoreInterface.delCapkAll();
    }

    /**
     * Unlike addAID, a null array is skipped silently, because this method has no return value to
     * carry -1.
     */
    public void setParam(byte[] data) throws RemoteException{
        if(null != data) {
            int length = data.length;
            mIEmvCoreInterface.setParam(data, length);
        }
    }

    /**
     * Both arrays belong to the caller and are passed through as given; this wrapper does no null
     * or size check on either.
     */
    public void getParam(byte[] data,int[] len) throws  RemoteException{
        mIEmvCoreInterface.getParam(data, len);
    }

    /**
     * The length travels in an int array because a plain int argument could not carry a value back
     * to the caller; the wrapper neither sizes nor checks valueOut or len.
     */
    public int getTLV(int tag,byte[] valueOut,int[] len) throws RemoteException{
        return mIEmvCoreInterface.getTLV(tag,valueOut,len);
    }

    /**
     * Length is derived from data as in addCAPK, so null returns -1.
     */
    public int setTLV(int tag,byte[] data) throws RemoteException{
        if(null == data) {return ERROR;}
        int length = data.length;
        return mIEmvCoreInterface.setTLV(tag,data,length);
    }

    public void transInit() throws RemoteException{
        mIEmvCoreInterface.transInit();
    }

    public int appSel(int slot,int flag,ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.appSel(slot,flag,cbk);
    }

    public int AppSelForLog(int slot,ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.AppSelForLog(slot,cbk);
    }

    public int readAppData(ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.readAppData(cbk);
    }

    public int cardAuth() throws RemoteException{
        return mIEmvCoreInterface.cardAuth();
    }

    public int getPath() throws RemoteException{
        return mIEmvCoreInterface.getPath();
    }

    public int procTrans(ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.procTrans(cbk);
    }

    public int procContactTransNoBlock(ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.procTransNoBlock(cbk);
    }

    /**
     * Serializes the results with toSP and sends the bytes with their own length; a 20-byte
     * serialization goes out as (data, 20, cbk). There is no null check, so a null onlineResults
     * throws NullPointerException before any remote call.
     */
    public int  procContactTransOnlineResults(OnlineResults onlineResults, ICallbackListener cbk) throws RemoteException{
        byte[] data = onlineResults.toSP();
        return mIEmvCoreInterface.processingOnlineResults(data, data.length, cbk);
    }

    /**
     * Forwards to the remote method spelled procContectlessTransNoBlock.
     */
    public int procContactlessTransNoBlock(ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.procContectlessTransNoBlock(cbk);
    }

    /**
     * Same serialization as the contact variant, sent to the contactless online-results call
     * instead.
     */
    public int procContactlessTransOnlineResults(OnlineResults onlineResults, ICallbackListener cbk) throws RemoteException{
        byte[] data = onlineResults.toSP();
        return mIEmvCoreInterface.processingCLOnlineResults(data, data.length, cbk);
    }

    public int qPBOCPreProcess(ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.qPBOCPreProcess(cbk);
    }

    public int getScriptResult(byte[] data,int[] len) throws  RemoteException{
        return mIEmvCoreInterface.getScriptResult(data, len);
    }

    public int procQPBOCTrans (ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.procQPBOCTrans(cbk);
    }

    public int getBalance(byte[] data) throws RemoteException{
        return mIEmvCoreInterface.getBalance(data);
    }

    public int getAID(int index,byte[] aidOut ,int[] len) throws RemoteException{
        return mIEmvCoreInterface.getAID(index,aidOut,len);
    }

    public int getCoreTLVMessage(byte[] msg ,int[] len) throws RemoteException{
        return mIEmvCoreInterface.getCoreTLVMessage(msg,len);
    }

    public int serailDebugPort(int arg1,int arg2) throws RemoteException{
        return mIEmvCoreInterface.serailDebugPort(arg1,arg2);
    }

    public int readLogRecord(int n)throws RemoteException{
        return mIEmvCoreInterface.readLogRecord(n);
    }

    public int getLogItem(int index, byte[] outputData, int[] outputData_len)throws RemoteException{
        return mIEmvCoreInterface.getLogItem(index,outputData,outputData_len);
    }

    /**
     * Both lengths come from the caller rather than from the arrays. The caller therefore keeps
     * them consistent with input.length and output.length.
     */
    public int payWaveHandle(byte[] input, int input_length, byte[] output, int output_length)throws RemoteException{
        return mIEmvCoreInterface.PayWaveHandle(input,input_length,output,output_length);
    }

    public int getCAPK(int index, byte[] data, int[] len) throws RemoteException{
        return mIEmvCoreInterface.getCapk(index,data,len);
    }

    public int delExceptPANAll() throws RemoteException{
        return mIEmvCoreInterface.delExceptPANAll();
    }

    public int addExceptPAN(byte[]pan, int nPanSeqNo, int nReason) throws  RemoteException{
        return mIEmvCoreInterface.addExceptPAN(pan,nPanSeqNo,nReason);
    }

    public int getExceptPAN(int index,  byte[]PANData, int[] len) throws RemoteException{
        return mIEmvCoreInterface.getExceptPAN(index,PANData,len);
    }

    public int L1_PICC_Digital()throws RemoteException{
        return mIEmvCoreInterface.L1_PICC_Digital();
    }

   public int L1_PICC_TypeALoop() throws RemoteException{
        return mIEmvCoreInterface.L1_PICC_TypeALoop();
    }

    public int L1_PICC_TypeBLoop() throws RemoteException{
        return mIEmvCoreInterface.L1_PICC_TypeBLoop();
    }

    public int L1_CarrierOnOFF(int onoff) throws RemoteException{
        return mIEmvCoreInterface.L1_CarrierOnOFF(onoff);
    }

    /**
     * Unlike addAID, the length here is taken from the caller, and a null array is not
     * intercepted.
     */
    public int addPID(byte[] data, int len) throws RemoteException{

        return mIEmvCoreInterface.addPID(data,len);
    }
    public int addDRL(byte[] data, int len) throws RemoteException{
        return mIEmvCoreInterface.addPID(data,len);
    }
    public int getPID(int index, byte[] data, int[]len) throws RemoteException{
        return mIEmvCoreInterface.getPID(index,data,len);
    }

    public int getDRL(int index, byte[] data, int[]len) throws RemoteException{
        return mIEmvCoreInterface.getPID(index,data,len);
    }
    public int delAllPID() throws RemoteException{
        return mIEmvCoreInterface.delAllPID();
    }
    public int delAllDRL() throws RemoteException{
        return mIEmvCoreInterface.delAllPID();
    }
    /**
     * A null data array returns -1 before the result array is passed on; otherwise the length is
     * data.length.
     */
    public int addAID_MC(byte[] data, byte[] result) throws  RemoteException{

        if(null == data){ return ERROR; }
        int length = data.length;
        return mIEmvCoreInterface.addAID_MC(data, length,result);
    }

    public int KernalInit() throws RemoteException{
        return mIEmvCoreInterface.KernalInit();
    }

    public int setParam_MC(byte aParam,byte[]  bParam, byte[] atype)throws RemoteException{
        return mIEmvCoreInterface.setParam_MC(aParam,bParam,atype);
    }

    public int addIPKRevoke(byte RID[], int index, byte itemData[]) throws  RemoteException{
        return mIEmvCoreInterface.addIPKRevoke(RID,index,itemData);
    }

    public int getIPKRevoke(int itemIdx, byte[] data, int[] length)throws  RemoteException{
        return mIEmvCoreInterface.getIPKRevoke(itemIdx,data, length);
    }

    public int delIPKRevokeAll() throws RemoteException{
        return mIEmvCoreInterface.delIPKRevokeAll();
    }

    public int setTermConfig(byte[] param) throws RemoteException{
        return mIEmvCoreInterface.setTermConfig(param);
    }

    public int EmvLib_GetPrintStatus(byte[] outputData,int[] outputData_len) throws RemoteException{
        return mIEmvCoreInterface.EmvLib_GetPrintStatus(outputData,outputData_len);
    }

    public int getOutCome(byte[] Outcome, int[] Outcome_Len) throws RemoteException{
        return mIEmvCoreInterface.getOutCome(Outcome,Outcome_Len);
    }

    public int getSelectedAID(byte[] AID, int[] AID_len) throws RemoteException{
        return mIEmvCoreInterface.getSelectedAID(AID,AID_len);
    }

    public int getMagTrackData_MC(int TagId, byte[] data, int[] len) throws RemoteException{
        return mIEmvCoreInterface.getMagTrackData_MC(TagId,data,len);
    }

    /**
     * Same remote call as procTrans, so the two methods are interchangeable.
     */
    public int procContactTrans(ICallbackListener cbk)throws RemoteException{
        return mIEmvCoreInterface.procTrans(cbk);
    }

    /**
     * Same remote call as qPBOCPreProcess.
     */
    public int preProcessForContactless(ICallbackListener cbk)throws RemoteException{
        return mIEmvCoreInterface.qPBOCPreProcess(cbk);
    }

    /**
     * Same remote call as procQPBOCTrans.
     */
    public int procContactlessTrans(ICallbackListener cbk)throws RemoteException{
        return mIEmvCoreInterface.procQPBOCTrans(cbk);
    }

    public int nGenTrack1Data_MC_Mag(byte[] PanSeqNo,byte[] buffer) throws RemoteException{
        return mIEmvCoreInterface.nGenTrack1Data_MC_Mag(PanSeqNo,buffer);
    }

    public int nGenTrack2Data_MC_Mag(byte[] PanSeqNo,byte[] buffer) throws RemoteException{
        return mIEmvCoreInterface.nGenTrack2Data_MC_Mag(PanSeqNo,buffer);
    }

    public int loadData_MC(byte[] buf,int type)throws RemoteException{
        return mIEmvCoreInterface.loadData_MC(buf,type);
    }

    public int setDetConFlag_MC(int aDetConFlag) throws RemoteException{
        return mIEmvCoreInterface.setDetConFlag_MC(aDetConFlag);
    }

    public int setOnDekReciceListener(ICallbackListener mOnDekRecListener) throws RemoteException{
        return mIEmvCoreInterface.setOnDekReciceListener(mOnDekRecListener);
    }

    public int importDetData(byte[] data,int len,boolean timeBlock) throws RemoteException{
        return mIEmvCoreInterface.importDetData(data,len,timeBlock);
    }
    public int CleanTornLog_MC(String[] msg, int[] OutcomeParam) throws RemoteException{
        return mIEmvCoreInterface.CleanTornLog_MC(msg,OutcomeParam);
    }

    public void DeleteAllTornRecord() throws RemoteException{
        mIEmvCoreInterface.DeleteAllTornRecord();
    }

    public int getTornRecordTLV(byte[] outData, int[] OutcomeParam) throws RemoteException{
        return mIEmvCoreInterface.getTornRecordTLV(outData,OutcomeParam);
    }

    public String getPayPassLibVersion() throws RemoteException{
        return mIEmvCoreInterface.getPayPassLibVersion();
    }

    public int setPayPassLogFlag(int onOff)throws RemoteException{
        return mIEmvCoreInterface.setPayPassLogFlag(onOff);
    }

    public int getPayPassLogFlag() throws RemoteException{
        return mIEmvCoreInterface.getPayPassLogFlag();
    }

    /**
     * Differs from addCAPK in taking an explicit length and a checksum flag, and in forwarding to
     * addCapkMK. It has no null check.
     */
    public int addCapk(final byte[] aCapkData,final int aCapkLength,final boolean withCheckSum) throws RemoteException{
        return mIEmvCoreInterface.addCapkMK(aCapkData,aCapkLength,withCheckSum);
    }

    /**
     * Adding the flag switches from addIPKRevoke to addIPKRevokeMK, which takes a certificate
     * serial and hash in place of an index and item data.
     */
    public int addIPKRevoke(final byte[] RID,final int certSn,final byte[] hash, boolean mkFlag) throws RemoteException{
        return mIEmvCoreInterface.addIPKRevokeMK(RID,certSn,hash,mkFlag);
    }

    /**
     * The extra flag routes this overload to addExceptPANMK rather than addExceptPAN.
     */
    public int addExceptPAN(byte[]pan, int nPanSeqNo, int nReason, boolean mkFlag) throws RemoteException{
        return mIEmvCoreInterface.addExceptPANMK(pan, nPanSeqNo, nReason, mkFlag);
    }

    /*--------------PBOC------------------*/
    public int cardAuthListener(ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.cardAuthListener(cbk);
    }

    /*--------------AMEX_PBOC------------------*/
    public int setAppOnlineStatus_AMEX(boolean status) throws RemoteException{
        return mIEmvCoreInterface.setAppOnlineStatus(status);
    }

    /**
     * The adp types in this section are passed as whole objects, so their encoding is handled
     * across the interface rather than built here.
     */
    public int addAID_AMEX(AmexAID amexAID) throws RemoteException {

        return mIEmvCoreInterface.addAID_AMEX(amexAID);
    }

    public int setTermParam_AMEX(AmexTermParam param) throws RemoteException {
        return mIEmvCoreInterface.setTermParam_AMEX(param);
    }

    public int addDRL_AMEX(AmexDRL drl) throws RemoteException{
        return mIEmvCoreInterface.addDRL_AMEX(drl);
    }

    public int addCAPK_AMEX(AmexCAPK capk)throws RemoteException{
        return mIEmvCoreInterface.addCAPK_AMEX(capk);
    }

    public int addExceptPAN_AMEX(AmexExceptPAN temp) throws RemoteException{
        return mIEmvCoreInterface.addExceptPAN_AMEX(temp);
    }

    public int addRemovedCAPK_AMEX(AmexCAPKRevoke temp) throws  RemoteException{
        return mIEmvCoreInterface.addRemovedCAPK_AMEX(temp);
    }

    /**
     * The two overloads reach different remote methods. This one takes TransInput with its own
     * listener type; the next uses the generic callback through procCLTrans_AMEX1.
     */
    public int procCLTrans_AMEX(TransInput transInput, ProcCLTransListener listener) throws RemoteException {
        return mIEmvCoreInterface.procCLTrans_AMEX(transInput, listener);
    }

    public int procCLTrans_AMEX(ICallbackListener cbk) throws RemoteException {
        return mIEmvCoreInterface.procCLTrans_AMEX1(cbk);
    }

    /**
     * Returns the remote boolean directly rather than a status code.
     */
    public boolean checkMagStripeMode() throws RemoteException{
        return mIEmvCoreInterface.checkMagStripeMode();
    }
    /*--------------AMEX_PBOC------------------*/

    /*--------------PURE_PBOC------------------*/
    public int addAID_PURE(PureAID aid) throws RemoteException{
        // PURE setup goes through its own remote add and parameter calls, with no local checks.
        return mIEmvCoreInterface.addAID_PURE(aid);
    }

    public int setTermParam_PURE(PureTermParam param) throws RemoteException{
        return mIEmvCoreInterface.setTermParam_PURE(param);
    }

    public int procCLTrans_PURE(ICallbackListener cbk) throws RemoteException{
        return mIEmvCoreInterface.procCLTrans_AMEX1(cbk);
    }

    public int addCAPK_PURE(PureCapk data) throws RemoteException{
        return mIEmvCoreInterface.addCAPK_AMEX(data);
    }


    /*--------------PURE_PBOC------------------*/
}
