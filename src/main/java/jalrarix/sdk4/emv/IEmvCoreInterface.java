/*
 * Carries calls to an EMV kernel service across Android Binder process boundaries, in three parts
 * that share one wire format. The interface declares every operation. Stub is extended by the
 * service; it turns each incoming transaction code back into a method call and writes the result
 * into a reply Parcel. Proxy is handed to clients in other processes by Stub.asInterface; it packs
 * arguments into a Parcel, sends them through the remote binder and unpacks the reply. Each Proxy
 * method and its matching Stub case must write and read the same values, in the same order, under
 * the same code, or every later argument arrives shifted.
 */
package jalrarix.sdk4.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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

/**
 * Operations the service exposes; every one can throw RemoteException when the binder call fails,
 * for example when the service process has died. Stub and Proxy carry the int results unchanged
 * and never inspect them, so their meaning rests with the service implementation. Parameters named
 * out are filled by the service. The caller supplies arrays of the size it wants and reads them
 * after the call returns, because only their lengths, not their contents, are sent.
 */
public interface IEmvCoreInterface
  extends IInterface
{
  /**
   * Sends the index followed by the listener's binder, so the service can call back into the
   * caller's process while the caller also waits for the int result.
   */
  public abstract int AppSelForLog(int index, ICallbackListener listener)
    throws RemoteException;
  
  /**
   * Fills an array of strings rather than bytes. The length of the caller's records array fixes
   * how many strings can come back, and the strings it already holds are never sent to the
   * service.
   */
  public abstract int CleanTornLog_MC(String[] records, int[] outLength)
    throws RemoteException;
  
  /**
   * Declared void, so the reply holds only the exception header. The proxy still checks that
   * header, and any exception the service side writes into the reply is rethrown to the caller.
   */
  public abstract void DeleteAllTornRecord()
    throws RemoteException;
  
  /**
   * Follows the two-output pattern used by most getters here: outData receives bytes and outLength
   * receives ints. The caller picks both lengths, and the service cannot return arrays of a
   * different size.
   */
  public abstract int EmvLib_GetPrintStatus(byte[] outData, int[] outLength)
    throws RemoteException;
  
  /**
   * No arguments cross the wire beyond the interface token, and one int comes back.
   */
  public abstract int KernalInit()
    throws RemoteException;
  
  /**
   * The state value is sent as a plain int; neither side of the binder checks its range.
   */
  public abstract int L1_CarrierOnOFF(int state)
    throws RemoteException;
  
  /**
   * The address and count go to the service as ints, while outData is sent only as its length.
   * Count is not compared with outData.length on either side, so the caller must size the array
   * for whatever the service writes into it.
   */
  public abstract int L1_PICC_ARM_Read(int address, int count, byte[] outData)
    throws RemoteException;
  
  /**
   * All three arguments are plain ints written in declaration order, and only the result code
   * comes back.
   */
  public abstract int L1_PICC_ARM_Write(int address, int count, int value)
    throws RemoteException;
  
  public abstract int L1_PICC_Digital()
    throws RemoteException;
  
  public abstract int L1_PICC_TypeALoop()
    throws RemoteException;
  
  public abstract int L1_PICC_TypeBLoop()
    throws RemoteException;
  
  /**
   * Each byte array travels with its own length int, sent exactly as given. Neither side checks
   * inputLength or extraLength against the arrays, so a mismatch reaches the service unchanged.
   */
  public abstract int PayWaveHandle(byte[] input, int inputLength, byte[] extra, int extraLength)
    throws RemoteException;
  
  /**
   * The whole array is copied into the request, including any bytes past length. The length is
   * passed alongside the array and is not used to trim it.
   */
  public abstract int addAID(byte[] aid, int length)
    throws RemoteException;
  
  /**
   * The boolean is sent as the int 1 or 0 after the three arrays and the length. The Stub rebuilds
   * it as true for any nonzero value.
   */
  public abstract int addAIDMK(byte[] aid, int length, byte[] extraData, byte[] keyData, boolean flag)
    throws RemoteException;
  
  /**
   * Takes a Parcelable object. Null is accepted and sent as a 0 marker, so the service receives
   * null rather than an empty object.
   */
  public abstract int addAID_AMEX(AmexAID aid)
    throws RemoteException;
  
  public abstract int addAID_MC(byte[] aid, int length, byte[] extraData)
    throws RemoteException;
  
  public abstract int addAID_PURE(PureAID aid)
    throws RemoteException;
  
  /**
   * Same optional-object layout as addAID_AMEX: a presence int, then the object's own fields when
   * it is not null.
   */
  public abstract int addCAPK_AMEX(AmexCAPK capk)
    throws RemoteException;
  
  /**
   * The array plus a length int. addCapkMK appends a boolean to the same layout but uses a
   * separate transaction code, so the two are never confused on the wire.
   */
  public abstract int addCapk(byte[] capk, int length)
    throws RemoteException;
  
  /**
   * Same layout as addCapk with one extra int, 1 or 0, for the flag. Sending addCapk's layout
   * under this code would leave the Stub reading a flag that was never written.
   */
  public abstract int addCapkMK(byte[] capk, int length, boolean flag)
    throws RemoteException;
  
  public abstract int addDRL_AMEX(AmexDRL drl)
    throws RemoteException;
  
  /**
   * The sequence follows the length on the wire. Both are ints, so swapping the two reads or
   * writes at one end would not fail; it would silently exchange their values.
   */
  public abstract int addExceptPAN(byte[] pan, int length, int sequence)
    throws RemoteException;
  
  public abstract int addExceptPANMK(byte[] pan, int length, int sequence, boolean flag)
    throws RemoteException;
  
  public abstract int addExceptPAN_AMEX(AmexExceptPAN pan)
    throws RemoteException;
  
  /**
   * The wire order is array, int, array: the second array is written after the length int.
   */
  public abstract int addIPKRevoke(byte[] revoke, int length, byte[] extraData)
    throws RemoteException;
  
  public abstract int addIPKRevokeMK(byte[] revoke, int length, byte[] extraData, boolean flag)
    throws RemoteException;
  
  /**
   * Same array-plus-length layout as addAID and addCapk, under its own code.
   */
  public abstract int addPID(byte[] pid, int length)
    throws RemoteException;
  
  public abstract int addRemovedCAPK_AMEX(AmexCAPKRevoke revoke)
    throws RemoteException;
  
  /**
   * Two ints, index then mode, followed by the listener binder. A null listener is written as a
   * null binder rather than rejected.
   */
  public abstract int appSel(int index, int mode, ICallbackListener listener)
    throws RemoteException;
  
  /**
   * Sends no listener at all. cardAuthListener is a separate transaction with its own code, not an
   * overload chosen at runtime.
   */
  public abstract int cardAuth()
    throws RemoteException;
  
  public abstract int cardAuthListener(ICallbackListener listener)
    throws RemoteException;
  
  /**
   * The only method with a boolean result; the reply carries it as an int, and the proxy reads any
   * nonzero value as true.
   */
  public abstract boolean checkMagStripeMode()
    throws RemoteException;
  
  /**
   * The delete-all methods take no arguments and return only an int; each has its own transaction
   * code.
   */
  public abstract int delAllAID()
    throws RemoteException;
  
  public abstract int delAllPID()
    throws RemoteException;
  
  public abstract int delCapkAll()
    throws RemoteException;
  
  public abstract int delExceptPANAll()
    throws RemoteException;
  
  public abstract int delIPKRevokeAll()
    throws RemoteException;
  
  /**
   * The index goes first, then the two buffer lengths. The entry's bytes and ints come back in the
   * caller's arrays, and the return value is the service's int.
   */
  public abstract int getAID(int index, byte[] outData, int[] outLength)
    throws RemoteException;
  
  /**
   * Has a single output array and no length array. The reply holds the int result followed by that
   * array.
   */
  public abstract int getBalance(byte[] outData)
    throws RemoteException;
  
  public abstract int getCapk(int index, byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getCoreTLVMessage(byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getExceptPAN(int index, byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getIPKRevoke(int index, byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getLogItem(int index, byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getMagTrackData_MC(int track, byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getOutCome(byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getPID(int index, byte[] outData, int[] outLength)
    throws RemoteException;
  
  /**
   * Void, yet it still has outputs. The reply holds no result int, only the two arrays, which the
   * proxy reads straight after the exception header.
   */
  public abstract void getParam(byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getPath()
    throws RemoteException;
  
  /**
   * Returns whatever string the service writes. A null string written by the service is read back
   * as null.
   */
  public abstract String getPayPassLibVersion()
    throws RemoteException;
  
  public abstract int getPayPassLogFlag()
    throws RemoteException;
  
  public abstract int getScriptResult(byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getSelectedAID(byte[] outData, int[] outLength)
    throws RemoteException;
  
  /**
   * The tag is an int key sent ahead of the two buffer lengths. The Stub stores it in the same
   * local it uses for index values.
   */
  public abstract int getTLV(int tag, byte[] outData, int[] outLength)
    throws RemoteException;
  
  public abstract int getTornRecordTLV(byte[] outData, int[] outLength)
    throws RemoteException;
  
  /**
   * The wire order is array, length, then the flag as 1 or 0.
   */
  public abstract int importDetData(byte[] input, int length, boolean flag)
    throws RemoteException;
  
  public abstract int init()
    throws RemoteException;
  
  public abstract int loadData_MC(byte[] input, int length)
    throws RemoteException;
  
  /**
   * Both parameters are output byte arrays, and there is no int length array. Both are copied back
   * in the order outData, then outExtra.
   */
  public abstract int nGenTrack1Data_MC_Mag(byte[] outData, byte[] outExtra)
    throws RemoteException;
  
  public abstract int nGenTrack2Data_MC_Mag(byte[] outData, byte[] outExtra)
    throws RemoteException;
  
  /**
   * The only method that uses a ProcCLTransListener instead of ICallbackListener. The optional
   * transaction input object comes before the listener on the wire.
   */
  public abstract int procCLTrans_AMEX(TransInput transInput, ProcCLTransListener listener)
    throws RemoteException;
  
  public abstract int procCLTrans_AMEX1(ICallbackListener listener)
    throws RemoteException;
  
  public abstract int procContectlessTransNoBlock(ICallbackListener listener)
    throws RemoteException;
  
  public abstract int procQPBOCTrans(ICallbackListener listener)
    throws RemoteException;
  
  /**
   * procTrans and procTransNoBlock share one layout, a single listener binder, under different
   * codes. Every Proxy transact uses flags 0, so the caller waits for the int result in both
   * cases; anything beyond that is up to the service.
   */
  public abstract int procTrans(ICallbackListener listener)
    throws RemoteException;
  
  public abstract int procTransNoBlock(ICallbackListener listener)
    throws RemoteException;
  
  /**
   * The online response bytes and their length int come before the listener binder.
   * processingOnlineResults uses the same layout under a different code.
   */
  public abstract int processingCLOnlineResults(byte[] input, int length, ICallbackListener listener)
    throws RemoteException;
  
  public abstract int processingOnlineResults(byte[] input, int length, ICallbackListener listener)
    throws RemoteException;
  
  public abstract int qPBOCPreProcess(ICallbackListener listener)
    throws RemoteException;
  
  public abstract int readAppData(ICallbackListener listener)
    throws RemoteException;
  
  public abstract int readLogRecord(int index)
    throws RemoteException;
  
  public abstract int serailDebugPort(int port, int mode)
    throws RemoteException;
  
  /**
   * The online flag is sent as 1 or 0.
   */
  public abstract int setAppOnlineStatus(boolean online)
    throws RemoteException;
  
  public abstract int setDetConFlag_MC(int flag)
    throws RemoteException;
  
  public abstract int setOnDekReciceListener(ICallbackListener listener)
    throws RemoteException;
  
  /**
   * Void. The array and length are sent, and only the exception header comes back.
   */
  public abstract void setParam(byte[] input, int length)
    throws RemoteException;
  
  /**
   * The type is a single byte written with writeByte and read with readByte. The two arrays follow
   * with no length ints.
   */
  public abstract int setParam_MC(byte type, byte[] input, byte[] extraData)
    throws RemoteException;
  
  public abstract int setPayPassLogFlag(int flag)
    throws RemoteException;
  
  /**
   * The tag comes first, then the value array, then the length int, and the service's int comes
   * back.
   */
  public abstract int setTLV(int tag, byte[] value, int length)
    throws RemoteException;
  
  /**
   * The only setter that sends just an array, with no length int next to it.
   */
  public abstract int setTermConfig(byte[] config)
    throws RemoteException;
  
  public abstract int setTermParam_AMEX(AmexTermParam termParam)
    throws RemoteException;
  
  public abstract int setTermParam_PURE(PureTermParam termParam)
    throws RemoteException;
  
  /**
   * Void and argument-free. Only the token goes out, and only the exception header returns.
   */
  public abstract void transInit()
    throws RemoteException;
  
  /**
   * Service-side base class. It is itself a Binder, so handing an instance to a client lets that
   * client reach the implementation of the abstract methods through onTransact.
   */
  public static abstract class Stub
    extends Binder
    implements jalrarix.sdk4.emv.IEmvCoreInterface
  {
    /**
     * Transaction codes identify each method on the wire. Proxy sends these constants, but
     * onTransact switches on the same numbers written as literals, so a changed value must be
     * changed in both places. The 83 codes run from 1 to 83 and are each used once; they are not
     * in name order, with init at 1 and addCapk at 2.
     */
    static final int TRANSACTION_AppSelForLog = 39;
    static final int TRANSACTION_CleanTornLog_MC = 57;
    static final int TRANSACTION_DeleteAllTornRecord = 58;
    static final int TRANSACTION_EmvLib_GetPrintStatus = 47;
    static final int TRANSACTION_KernalInit = 41;
    static final int TRANSACTION_L1_CarrierOnOFF = 35;
    static final int TRANSACTION_L1_PICC_ARM_Read = 32;
    static final int TRANSACTION_L1_PICC_ARM_Write = 31;
    static final int TRANSACTION_L1_PICC_Digital = 30;
    static final int TRANSACTION_L1_PICC_TypeALoop = 33;
    static final int TRANSACTION_L1_PICC_TypeBLoop = 34;
    static final int TRANSACTION_PayWaveHandle = 25;
    static final int TRANSACTION_addAID = 3;
    static final int TRANSACTION_addAIDMK = 63;
    static final int TRANSACTION_addAID_AMEX = 68;
    static final int TRANSACTION_addAID_MC = 40;
    static final int TRANSACTION_addAID_PURE = 82;
    static final int TRANSACTION_addCAPK_AMEX = 71;
    static final int TRANSACTION_addCapk = 2;
    static final int TRANSACTION_addCapkMK = 64;
    static final int TRANSACTION_addDRL_AMEX = 70;
    static final int TRANSACTION_addExceptPAN = 28;
    static final int TRANSACTION_addExceptPANMK = 66;
    static final int TRANSACTION_addExceptPAN_AMEX = 72;
    static final int TRANSACTION_addIPKRevoke = 43;
    static final int TRANSACTION_addIPKRevokeMK = 65;
    static final int TRANSACTION_addPID = 36;
    static final int TRANSACTION_addRemovedCAPK_AMEX = 73;
    static final int TRANSACTION_appSel = 11;
    static final int TRANSACTION_cardAuth = 13;
    static final int TRANSACTION_cardAuthListener = 77;
    static final int TRANSACTION_checkMagStripeMode = 76;
    static final int TRANSACTION_delAllAID = 4;
    static final int TRANSACTION_delAllPID = 38;
    static final int TRANSACTION_delCapkAll = 5;
    static final int TRANSACTION_delExceptPANAll = 27;
    static final int TRANSACTION_delIPKRevokeAll = 45;
    static final int TRANSACTION_getAID = 20;
    static final int TRANSACTION_getBalance = 19;
    static final int TRANSACTION_getCapk = 26;
    static final int TRANSACTION_getCoreTLVMessage = 21;
    static final int TRANSACTION_getExceptPAN = 29;
    static final int TRANSACTION_getIPKRevoke = 44;
    static final int TRANSACTION_getLogItem = 24;
    static final int TRANSACTION_getMagTrackData_MC = 50;
    static final int TRANSACTION_getOutCome = 48;
    static final int TRANSACTION_getPID = 37;
    static final int TRANSACTION_getParam = 7;
    static final int TRANSACTION_getPath = 14;
    static final int TRANSACTION_getPayPassLibVersion = 60;
    static final int TRANSACTION_getPayPassLogFlag = 62;
    static final int TRANSACTION_getScriptResult = 17;
    static final int TRANSACTION_getSelectedAID = 49;
    static final int TRANSACTION_getTLV = 8;
    static final int TRANSACTION_getTornRecordTLV = 59;
    static final int TRANSACTION_importDetData = 56;
    static final int TRANSACTION_init = 1;
    static final int TRANSACTION_loadData_MC = 53;
    static final int TRANSACTION_nGenTrack1Data_MC_Mag = 51;
    static final int TRANSACTION_nGenTrack2Data_MC_Mag = 52;
    static final int TRANSACTION_procCLTrans_AMEX = 74;
    static final int TRANSACTION_procCLTrans_AMEX1 = 75;
    static final int TRANSACTION_procContectlessTransNoBlock = 80;
    static final int TRANSACTION_procQPBOCTrans = 18;
    static final int TRANSACTION_procTrans = 15;
    static final int TRANSACTION_procTransNoBlock = 78;
    static final int TRANSACTION_processingCLOnlineResults = 81;
    static final int TRANSACTION_processingOnlineResults = 79;
    static final int TRANSACTION_qPBOCPreProcess = 16;
    static final int TRANSACTION_readAppData = 12;
    static final int TRANSACTION_readLogRecord = 23;
    static final int TRANSACTION_serailDebugPort = 22;
    static final int TRANSACTION_setAppOnlineStatus = 67;
    static final int TRANSACTION_setDetConFlag_MC = 54;
    static final int TRANSACTION_setOnDekReciceListener = 55;
    static final int TRANSACTION_setParam = 6;
    static final int TRANSACTION_setParam_MC = 42;
    static final int TRANSACTION_setPayPassLogFlag = 61;
    static final int TRANSACTION_setTLV = 9;
    static final int TRANSACTION_setTermConfig = 46;
    static final int TRANSACTION_setTermParam_AMEX = 69;
    static final int TRANSACTION_setTermParam_PURE = 83;
    static final int TRANSACTION_transInit = 10;
    
    /**
     * Registers this object under the descriptor string, so that queryLocalInterface on it returns
     * the object itself. asInterface relies on this to skip marshalling for callers in the same
     * process.
     */
    public Stub()
    {
      attachInterface(this, "jalrarix.sdk4.emv.IEmvCoreInterface");
    }
    
    /**
     * Turns a binder into an IEmvCoreInterface, with three outcomes. A null binder gives null. A
     * binder whose local interface implements this type is returned as is, so calls are plain Java
     * calls and arrays are shared by reference. Any other binder is wrapped in a new Proxy, so
     * every call crosses the process boundary.
     */
    public static jalrarix.sdk4.emv.IEmvCoreInterface asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      // For a binder living in another process this lookup yields null, which leads to the Proxy
      // branch.
      IInterface localInterface = binder.queryLocalInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
      // The instanceof test also sends a local object registered under this descriptor but of
      // another type down the Proxy path, instead of failing on a bad cast.
      if ((localInterface != null) && ((localInterface instanceof jalrarix.sdk4.emv.IEmvCoreInterface))) {
        return (jalrarix.sdk4.emv.IEmvCoreInterface)localInterface;
      }
      // Each call that reaches this line builds a new Proxy. The Proxy holds only the binder
      // reference, so several of them for one binder all reach the same service.
      return new Proxy(binder);
    }
    
    /**
     * The Stub object is itself the binder that clients talk to.
     */
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Runs in the service process for each incoming call. The switch picks the method by code.
     * Each case checks the interface token, reads arguments in exactly the order the Proxy wrote
     * them, calls the implementation, and then writes the no-exception header followed by any
     * result and output arrays. Returning true marks the code as handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Scratch locals shared by all cases. Each case assigns every local it uses before reading
      // it, so no value carries over from one case to another.
      boolean flag;
      byte[] inData;
      byte[] inData2;
      byte[] inData3;
      byte[] outData;
      byte[] outData2;
      int[] outLength;
      int index;
      int count;
      int size;
      int result;
      switch (code)
      {
      default: 
        // Any code not listed falls to Binder.onTransact, which handles the platform's own codes
        // and returns false for unknown ones.
        return super.onTransact(code, data, reply, flags);
      // interface transaction: answer with the descriptor
      case 1598968902: 
        reply.writeString("jalrarix.sdk4.emv.IEmvCoreInterface");
        return true;
      case 1: 
        // enforceInterface reads the token the Proxy wrote first and throws SecurityException if
        // it names another interface. A parcel built for a different service is therefore rejected
        // before any argument is read.
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = init();
        // writeNoException must come before the result. The Proxy calls readException first and
        // only then readInt, so writing the result first would be misread as the exception header.
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 2: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = addCapk(data.createByteArray(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 3: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = addAID(data.createByteArray(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 4: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = delAllAID();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 5: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = delCapkAll();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 6: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // setParam returns void, so nothing follows the header and the Proxy reads nothing more.
        setParam(data.createByteArray(), data.readInt());
        reply.writeNoException();
        return true;
      case 7: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // a negative size means the caller passed a null array
        size = data.readInt();
        // The buffer is a fresh, zero-filled array of the caller's length. The caller's own
        // contents never cross the wire, so anything preloaded into an output array is invisible
        // to the service.
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        getParam(outData, outLength);
        reply.writeNoException();
        // Both arrays are written back even if the service left them untouched. A null array is
        // written as the length -1, matching the null the caller passed.
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 8: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // For getTLV this local holds the tag, not an index. Example: a call getTLV(tag, new
        // byte[256], new int[1]) arrives as the tag, then 256, then 1, and produces a byte[256]
        // and an int[1] here.
        index = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getTLV(index, outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 9: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // Java evaluates call arguments left to right, so these three reads happen in wire order:
        // tag, array, length. Every case that reads straight inside an argument list depends on
        // that rule.
        result = setTLV(data.readInt(), data.createByteArray(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 10: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // transInit has neither arguments nor a result, so the case is only the token check, the
        // call and the header.
        transInit();
        reply.writeNoException();
        return true;
      case 11: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // The two ints are read as index, then mode. The caller's listener binder is then handed
        // to ICallbackListener.Stub.asInterface before the call.
        result = appSel(data.readInt(), data.readInt(), jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 12: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = readAppData(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 13: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = cardAuth();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 14: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = getPath();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 15: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = procTrans(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 16: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = qPBOCPreProcess(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 17: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getScriptResult(outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 18: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = procQPBOCTrans(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 19: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        // getBalance sends only one length, so only one buffer is made. The reply has the result
        // and then this one array.
        result = getBalance(outData);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        return true;
      case 20: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        index = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getAID(index, outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 21: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getCoreTLVMessage(outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 22: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = serailDebugPort(data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 23: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = readLogRecord(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 24: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        index = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getLogItem(index, outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 25: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // Reads array, int, array, int, which is the exact order PayWaveHandle's Proxy writes
        // them. The lengths are passed on without being compared to the arrays.
        result = PayWaveHandle(data.createByteArray(), data.readInt(), data.createByteArray(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 26: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        index = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getCapk(index, outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 27: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = delExceptPANAll();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 28: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = addExceptPAN(data.createByteArray(), data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 29: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        index = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getExceptPAN(index, outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 30: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = L1_PICC_Digital();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 31: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = L1_PICC_ARM_Write(data.readInt(), data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 32: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // For L1_PICC_ARM_Read the index local holds the address and count holds the read count.
        // The output buffer length comes third, and no int length array follows it.
        index = data.readInt();
        count = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        result = L1_PICC_ARM_Read(index, count, outData);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        return true;
      case 33: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = L1_PICC_TypeALoop();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 34: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = L1_PICC_TypeBLoop();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 35: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = L1_CarrierOnOFF(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 36: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = addPID(data.createByteArray(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 37: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        index = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getPID(index, outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 38: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = delAllPID();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 39: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = AppSelForLog(data.readInt(), jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 40: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = addAID_MC(data.createByteArray(), data.readInt(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 41: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = KernalInit();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 42: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // readByte pairs with the Proxy's writeByte for the type argument, and the two arrays are
        // then read with no length ints between them.
        result = setParam_MC(data.readByte(), data.createByteArray(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 43: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = addIPKRevoke(data.createByteArray(), data.readInt(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 44: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        index = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getIPKRevoke(index, outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 45: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = delIPKRevokeAll();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 46: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = setTermConfig(data.createByteArray());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 47: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = EmvLib_GetPrintStatus(outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 48: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getOutCome(outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 49: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getSelectedAID(outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 50: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        index = data.readInt();
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getMagTrackData_MC(index, outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 51: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outData2 = size < 0 ? null : new byte[size];
        result = nGenTrack1Data_MC_Mag(outData, outData2);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeByteArray(outData2);
        return true;
      case 52: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outData2 = size < 0 ? null : new byte[size];
        result = nGenTrack2Data_MC_Mag(outData, outData2);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeByteArray(outData2);
        return true;
      case 53: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = loadData_MC(data.createByteArray(), data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 54: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = setDetConFlag_MC(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 55: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = setOnDekReciceListener(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 56: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        inData = data.createByteArray();
        count = data.readInt();
        // Booleans travel as ints, and any nonzero value becomes true. The Proxy only ever writes
        // 1 or 0.
        if (data.readInt() != 0) {
          flag = true;
        } else {
          flag = false;
        }
        result = importDetData(inData, count, flag);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 57: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        // A string output array: it is allocated with null entries at the caller's length and
        // returned with writeStringArray after the int array's length has been read.
        String[] records = size < 0 ? null : new String[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = CleanTornLog_MC(records, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeStringArray(records);
        reply.writeIntArray(outLength);
        return true;
      case 58: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        DeleteAllTornRecord();
        reply.writeNoException();
        return true;
      case 59: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        size = data.readInt();
        outData = size < 0 ? null : new byte[size];
        size = data.readInt();
        outLength = size < 0 ? null : new int[size];
        result = getTornRecordTLV(outData, outLength);
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(outData);
        reply.writeIntArray(outLength);
        return true;
      case 60: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // The version string is written straight after the header. This code has no int result.
        String version = getPayPassLibVersion();
        reply.writeNoException();
        reply.writeString(version);
        return true;
      case 61: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = setPayPassLogFlag(data.readInt());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 62: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = getPayPassLogFlag();
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 63: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // The wire order for addAIDMK is array, length, array, array, flag, which is how the Proxy
        // writes them.
        inData = data.createByteArray();
        count = data.readInt();
        inData2 = data.createByteArray();
        inData3 = data.createByteArray();
        if (data.readInt() != 0) {
          flag = true;
        } else {
          flag = false;
        }
        result = addAIDMK(inData, count, inData2, inData3, flag);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 64: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        inData = data.createByteArray();
        count = data.readInt();
        if (data.readInt() != 0) {
          flag = true;
        } else {
          flag = false;
        }
        result = addCapkMK(inData, count, flag);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 65: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        inData = data.createByteArray();
        count = data.readInt();
        inData2 = data.createByteArray();
        if (data.readInt() != 0) {
          flag = true;
        } else {
          flag = false;
        }
        result = addIPKRevokeMK(inData, count, inData2, flag);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 66: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        inData = data.createByteArray();
        count = data.readInt();
        // In addExceptPANMK the index local carries the sequence argument. It is read after the
        // length and before the flag.
        index = data.readInt();
        if (data.readInt() != 0) {
          flag = true;
        } else {
          flag = false;
        }
        result = addExceptPANMK(inData, count, index, flag);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 67: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // The only argument here is the online flag, rebuilt from its int.
        if (data.readInt() != 0) {
          flag = true;
        } else {
          flag = false;
        }
        result = setAppOnlineStatus(flag);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 68: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        AmexAID amexAid;
        if (data.readInt() != 0) {
          // Parcelable arguments are preceded by a presence int. Nonzero means the object follows
          // and is rebuilt by its CREATOR. Zero means the caller passed null and nothing more was
          // written for it.
          amexAid = AmexAID.CREATOR.createFromParcel(data);
        } else {
          amexAid = null;
        }
        result = addAID_AMEX(amexAid);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 69: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        AmexTermParam amexTermParam;
        if (data.readInt() != 0) {
          amexTermParam = AmexTermParam.CREATOR.createFromParcel(data);
        } else {
          amexTermParam = null;
        }
        result = setTermParam_AMEX(amexTermParam);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 70: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        AmexDRL amexDrl;
        if (data.readInt() != 0) {
          amexDrl = AmexDRL.CREATOR.createFromParcel(data);
        } else {
          amexDrl = null;
        }
        result = addDRL_AMEX(amexDrl);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 71: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        AmexCAPK amexCapk;
        if (data.readInt() != 0) {
          amexCapk = AmexCAPK.CREATOR.createFromParcel(data);
        } else {
          amexCapk = null;
        }
        result = addCAPK_AMEX(amexCapk);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 72: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        AmexExceptPAN amexExceptPan;
        if (data.readInt() != 0) {
          amexExceptPan = AmexExceptPAN.CREATOR.createFromParcel(data);
        } else {
          amexExceptPan = null;
        }
        result = addExceptPAN_AMEX(amexExceptPan);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 73: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        AmexCAPKRevoke amexCapkRevoke;
        if (data.readInt() != 0) {
          amexCapkRevoke = AmexCAPKRevoke.CREATOR.createFromParcel(data);
        } else {
          amexCapkRevoke = null;
        }
        result = addRemovedCAPK_AMEX(amexCapkRevoke);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 74: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        TransInput transInput;
        // The presence marker has to be handled before the listener binder is read, because the
        // object's fields sit between the marker and the binder on the wire.
        if (data.readInt() != 0) {
          transInput = TransInput.CREATOR.createFromParcel(data);
        } else {
          transInput = null;
        }
        // This listener is a ProcCLTransListener, converted with that type's own Stub rather than
        // with ICallbackListener's.
        result = procCLTrans_AMEX(transInput, ProcCLTransListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 75: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = procCLTrans_AMEX1(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 76: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        // The boolean result is written as 1 or 0 in place of the int result that other codes
        // return.
        flag = checkMagStripeMode();
        reply.writeNoException();
        reply.writeInt(flag ? 1 : 0);
        return true;
      case 77: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = cardAuthListener(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 78: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = procTransNoBlock(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 79: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = processingOnlineResults(data.createByteArray(), data.readInt(), jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 80: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = procContectlessTransNoBlock(jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 81: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        result = processingCLOnlineResults(data.createByteArray(), data.readInt(), jalrarix.sdk4.emv.ICallbackListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 82: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        PureAID pureAid;
        if (data.readInt() != 0) {
          pureAid = PureAID.CREATOR.createFromParcel(data);
        } else {
          pureAid = null;
        }
        result = addAID_PURE(pureAid);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      case 83: 
        data.enforceInterface("jalrarix.sdk4.emv.IEmvCoreInterface");
        PureTermParam pureTermParam;
        if (data.readInt() != 0) {
          pureTermParam = PureTermParam.CREATOR.createFromParcel(data);
        } else {
          pureTermParam = null;
        }
        // As with every Parcelable case, a null object from the caller reaches the implementation
        // as null.
        result = setTermParam_PURE(pureTermParam);
        reply.writeNoException();
        reply.writeInt(result);
        return true;
      }
    }
    
    private static class Proxy
      implements jalrarix.sdk4.emv.IEmvCoreInterface
    {
      /**
       * The only state a Proxy holds: the remote binder every call is sent through. It is set once
       * in the constructor and never replaced.
       */
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        // Returns the remote binder, not the Proxy, so passing this object on to another binder
        // call ships the original service binder.
        return this.mRemote;
      }
      
      /**
       * The same descriptor string used by every writeInterfaceToken call and by the Stub; all of
       * its copies must stay identical.
       */
      public String getInterfaceDescriptor()
      {
        return "jalrarix.sdk4.emv.IEmvCoreInterface";
      }
      
      public int AppSelForLog(int index, ICallbackListener listener)
        throws RemoteException
      {
        // Parcels come from a pool and have to be recycled. The finally block below returns both
        // of them whatever happens in the try.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // The token must be written first, because the Stub's enforceInterface reads it before
          // any argument.
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeInt(index);
          IBinder binder;
          // A null listener is written as a null binder rather than rejected, so the service
          // decides what a missing callback means.
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          // Flags 0 makes this a two-way call: the thread waits until the service's onTransact has
          // returned and filled reply. Calling from a thread that must stay responsive blocks it
          // for as long as the service runs.
          this.mRemote.transact(Stub.TRANSACTION_AppSelForLog, data, reply, 0);
          // readException consumes the header that the Stub writes with writeNoException. If the
          // service side wrote an exception instead, it is rethrown here and the result is never
          // read.
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          // reply is recycled before data, and neither parcel may be used after this point.
          reply.recycle();
          data.recycle();
        }
      }
      
      public int CleanTornLog_MC(String[] records, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Only the array lengths are sent, with -1 standing for null. The Stub sizes its own
          // arrays from these numbers.
          if (records == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(records.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          this.mRemote.transact(Stub.TRANSACTION_CleanTornLog_MC, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // readStringArray copies the returned strings into the caller's existing array, because
          // the method can return only the int. The lengths match because the Stub built its array
          // from the length sent above.
          reply.readStringArray(records);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void DeleteAllTornRecord()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // DeleteAllTornRecord reads no result int. It sends the token and checks for an
          // exception, nothing more.
          this.mRemote.transact(Stub.TRANSACTION_DeleteAllTornRecord, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int EmvLib_GetPrintStatus(byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          this.mRemote.transact(Stub.TRANSACTION_EmvLib_GetPrintStatus, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // The arrays are copied into the caller's own arrays in the order the Stub wrote them,
          // bytes first and then ints. Example: passing a byte[64] and an int[1] sends 64 and 1,
          // the service fills arrays of those sizes, and their contents overwrite the caller's 64
          // bytes and single int here.
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int KernalInit()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Only the token is sent, and one int is read from the reply.
          this.mRemote.transact(Stub.TRANSACTION_KernalInit, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int L1_CarrierOnOFF(int state)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The single int argument is written right after the token.
          data.writeInt(state);
          this.mRemote.transact(Stub.TRANSACTION_L1_CarrierOnOFF, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int L1_PICC_ARM_Read(int address, int count, byte[] outData)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The address and count go first, then the output length. For example, a call with count
          // 16 and a byte[16] sends the address, 16 and 16, and the service's bytes are copied
          // back below.
          data.writeInt(address);
          data.writeInt(count);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          this.mRemote.transact(Stub.TRANSACTION_L1_PICC_ARM_Read, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // There is only one output array here, so reading the result int and then this array
          // consumes the whole reply.
          reply.readByteArray(outData);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int L1_PICC_ARM_Write(int address, int count, int value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeInt(address);
          data.writeInt(count);
          // The value is the third int, after the address and count; the Stub reads them in that
          // order.
          data.writeInt(value);
          this.mRemote.transact(Stub.TRANSACTION_L1_PICC_ARM_Write, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int L1_PICC_Digital()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_L1_PICC_Digital, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int L1_PICC_TypeALoop()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_L1_PICC_TypeALoop, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int L1_PICC_TypeBLoop()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_L1_PICC_TypeBLoop, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int PayWaveHandle(byte[] input, int inputLength, byte[] extra, int extraLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // writeByteArray writes the array's length and then its bytes, or -1 for null.
          // inputLength is a separate int and does not limit how many bytes are copied.
          data.writeByteArray(input);
          data.writeInt(inputLength);
          data.writeByteArray(extra);
          data.writeInt(extraLength);
          this.mRemote.transact(Stub.TRANSACTION_PayWaveHandle, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addAID(byte[] aid, int length)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(aid);
          data.writeInt(length);
          this.mRemote.transact(Stub.TRANSACTION_addAID, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addAIDMK(byte[] aid, int length, byte[] extraData, byte[] keyData, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(aid);
          data.writeInt(length);
          data.writeByteArray(extraData);
          data.writeByteArray(keyData);
          int flagValue;
          // The boolean becomes 1 or 0, because it is sent as an int rather than with a
          // boolean-specific write.
          if (flag) {
            flagValue = 1;
          } else {
            flagValue = 0;
          }
          data.writeInt(flagValue);
          this.mRemote.transact(Stub.TRANSACTION_addAIDMK, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addAID_AMEX(AmexAID aid)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // A presence int of 1 is followed by the object's own fields. writeToParcel decides that
          // layout, and the CREATOR on the service side has to read it back in the same order.
          if (aid != null)
          {
            data.writeInt(1);
            aid.writeToParcel(data, 0);
          }
          else
          {
            // A null object is sent as the marker 0 alone, so the Stub reads nothing further for
            // this argument.
            data.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_addAID_AMEX, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addAID_MC(byte[] aid, int length, byte[] extraData)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(aid);
          data.writeInt(length);
          data.writeByteArray(extraData);
          this.mRemote.transact(Stub.TRANSACTION_addAID_MC, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addAID_PURE(PureAID aid)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (aid != null)
          {
            data.writeInt(1);
            // Same optional-object encoding as the other Parcelable arguments: the marker, then
            // the fields.
            aid.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_addAID_PURE, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addCAPK_AMEX(AmexCAPK capk)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (capk != null)
          {
            data.writeInt(1);
            capk.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_addCAPK_AMEX, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addCapk(byte[] capk, int length)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(capk);
          // The length is sent after the array, exactly as the Stub reads it.
          data.writeInt(length);
          this.mRemote.transact(Stub.TRANSACTION_addCapk, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addCapkMK(byte[] capk, int length, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(capk);
          data.writeInt(length);
          int flagValue;
          if (flag) {
            flagValue = 1;
          } else {
            flagValue = 0;
          }
          // The flag is written last, after the array and the length.
          data.writeInt(flagValue);
          this.mRemote.transact(Stub.TRANSACTION_addCapkMK, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addDRL_AMEX(AmexDRL drl)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (drl != null)
          {
            data.writeInt(1);
            drl.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_addDRL_AMEX, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addExceptPAN(byte[] pan, int length, int sequence)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(pan);
          data.writeInt(length);
          // The sequence is written after the length, and the Stub reads the two ints in that
          // order.
          data.writeInt(sequence);
          this.mRemote.transact(Stub.TRANSACTION_addExceptPAN, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addExceptPANMK(byte[] pan, int length, int sequence, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(pan);
          data.writeInt(length);
          data.writeInt(sequence);
          int flagValue;
          if (flag) {
            flagValue = 1;
          } else {
            flagValue = 0;
          }
          data.writeInt(flagValue);
          this.mRemote.transact(Stub.TRANSACTION_addExceptPANMK, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addExceptPAN_AMEX(AmexExceptPAN pan)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (pan != null)
          {
            data.writeInt(1);
            pan.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_addExceptPAN_AMEX, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addIPKRevoke(byte[] revoke, int length, byte[] extraData)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(revoke);
          data.writeInt(length);
          // The second array follows the length int, and the Stub's arguments are read in this
          // same order.
          data.writeByteArray(extraData);
          this.mRemote.transact(Stub.TRANSACTION_addIPKRevoke, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addIPKRevokeMK(byte[] revoke, int length, byte[] extraData, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(revoke);
          data.writeInt(length);
          data.writeByteArray(extraData);
          int flagValue;
          if (flag) {
            flagValue = 1;
          } else {
            flagValue = 0;
          }
          // The flag is written after both arrays and the length, matching the Stub's order for
          // addIPKRevokeMK.
          data.writeInt(flagValue);
          this.mRemote.transact(Stub.TRANSACTION_addIPKRevokeMK, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addPID(byte[] pid, int length)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(pid);
          // The length accompanies the array but does not trim what is written.
          data.writeInt(length);
          this.mRemote.transact(Stub.TRANSACTION_addPID, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int addRemovedCAPK_AMEX(AmexCAPKRevoke revoke)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (revoke != null)
          {
            data.writeInt(1);
            revoke.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_addRemovedCAPK_AMEX, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int appSel(int index, int mode, ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The index and mode are written before the listener binder, matching the Stub's
          // argument order for appSel.
          data.writeInt(index);
          data.writeInt(mode);
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_appSel, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int cardAuth()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Only the token is sent; no listener travels with this call.
          this.mRemote.transact(Stub.TRANSACTION_cardAuth, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int cardAuthListener(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          // The binder is written straight after the token because this call has no other
          // arguments.
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_cardAuthListener, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public boolean checkMagStripeMode()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_checkMagStripeMode, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // Any nonzero int becomes true; the Stub itself writes only 1 or 0.
          boolean enabled = false;
          if (result != 0) {
            enabled = true;
          }
          return enabled;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int delAllAID()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Only the token is sent, and one int comes back.
          this.mRemote.transact(Stub.TRANSACTION_delAllAID, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int delAllPID()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_delAllPID, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int delCapkAll()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_delCapkAll, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int delExceptPANAll()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_delExceptPANAll, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int delIPKRevokeAll()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_delIPKRevokeAll, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getAID(int index, byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The index is written first, then the two output lengths, each -1 when the array is
          // null.
          data.writeInt(index);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          this.mRemote.transact(Stub.TRANSACTION_getAID, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getBalance(byte[] outData)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          // Only one length is sent, so only one array is read back after the result.
          this.mRemote.transact(Stub.TRANSACTION_getBalance, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getCapk(int index, byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeInt(index);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // The call sends the index and then both lengths. Example: getCapk(2, new byte[300], new
          // int[1]) sends 2, 300, 1 and gets back the result, 300 bytes and one int.
          this.mRemote.transact(Stub.TRANSACTION_getCapk, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getCoreTLVMessage(byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // The result int is read before the arrays because the Stub writes it first.
          this.mRemote.transact(Stub.TRANSACTION_getCoreTLVMessage, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getExceptPAN(int index, byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeInt(index);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // Same index, lengths, result and arrays sequence as getAID, under its own code.
          this.mRemote.transact(Stub.TRANSACTION_getExceptPAN, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getIPKRevoke(int index, byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeInt(index);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // The arrays come back in the same order as they were sent: bytes, then ints.
          this.mRemote.transact(Stub.TRANSACTION_getIPKRevoke, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getLogItem(int index, byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeInt(index);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // The log entry's bytes and int array overwrite the caller's arrays here.
          this.mRemote.transact(Stub.TRANSACTION_getLogItem, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getMagTrackData_MC(int track, byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The track number is written first and then the two output lengths.
          data.writeInt(track);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          this.mRemote.transact(Stub.TRANSACTION_getMagTrackData_MC, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getOutCome(byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // No index is sent; the token and two lengths are the whole request.
          this.mRemote.transact(Stub.TRANSACTION_getOutCome, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getPID(int index, byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeInt(index);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // The PID entry at the given index is copied into the caller's arrays.
          this.mRemote.transact(Stub.TRANSACTION_getPID, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void getParam(byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // getParam has no result int, so reading starts with the arrays right after the header.
          this.mRemote.transact(Stub.TRANSACTION_getParam, data, reply, 0);
          reply.readException();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getPath()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Only the token goes out, and one int comes back.
          this.mRemote.transact(Stub.TRANSACTION_getPath, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getPayPassLibVersion()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          this.mRemote.transact(Stub.TRANSACTION_getPayPassLibVersion, data, reply, 0);
          reply.readException();
          // readString returns null if the Stub wrote a null string.
          String version = reply.readString();
          return version;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getPayPassLogFlag()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // No arguments are sent; the int read here is the service's flag value.
          this.mRemote.transact(Stub.TRANSACTION_getPayPassLogFlag, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getScriptResult(byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // The two lengths are written, then the result and both arrays are read back.
          this.mRemote.transact(Stub.TRANSACTION_getScriptResult, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getSelectedAID(byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // The selected entry's bytes and ints come back in the caller's arrays.
          this.mRemote.transact(Stub.TRANSACTION_getSelectedAID, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getTLV(int tag, byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The tag is written before the lengths, in the slot the Stub reads first.
          data.writeInt(tag);
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          this.mRemote.transact(Stub.TRANSACTION_getTLV, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int getTornRecordTLV(byte[] outData, int[] outLength)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outLength == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outLength.length);
          }
          // The bytes come back before the ints, matching the Stub's write order.
          this.mRemote.transact(Stub.TRANSACTION_getTornRecordTLV, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readIntArray(outLength);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int importDetData(byte[] input, int length, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          data.writeByteArray(input);
          data.writeInt(length);
          // flagValue starts at 0 and becomes 1 only for true; the Stub treats any nonzero value
          // as true.
          int flagValue = 0;
          if (flag) {
            flagValue = 1;
          }
          data.writeInt(flagValue);
          this.mRemote.transact(Stub.TRANSACTION_importDetData, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int init()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Only the token is sent, and one int is read back.
          this.mRemote.transact(Stub.TRANSACTION_init, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int loadData_MC(byte[] input, int length)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The array is written, then the length.
          data.writeByteArray(input);
          data.writeInt(length);
          this.mRemote.transact(Stub.TRANSACTION_loadData_MC, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int nGenTrack1Data_MC_Mag(byte[] outData, byte[] outExtra)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outExtra == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outExtra.length);
          }
          // Both outputs are byte arrays, so the request holds two byte lengths and no int length
          // array.
          this.mRemote.transact(Stub.TRANSACTION_nGenTrack1Data_MC_Mag, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          reply.readByteArray(outData);
          reply.readByteArray(outExtra);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int nGenTrack2Data_MC_Mag(byte[] outData, byte[] outExtra)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          if (outData == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outData.length);
          }
          if (outExtra == null) {
            data.writeInt(-1);
          } else {
            data.writeInt(outExtra.length);
          }
          this.mRemote.transact(Stub.TRANSACTION_nGenTrack2Data_MC_Mag, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // The two byte arrays are read back in the order outData, then outExtra.
          reply.readByteArray(outData);
          reply.readByteArray(outExtra);
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int procCLTrans_AMEX(TransInput transInput, ProcCLTransListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Writes the 1 or 0 marker before any object fields, then the listener binder after
          // them.
          if (transInput != null)
          {
            data.writeInt(1);
            transInput.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_procCLTrans_AMEX, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int procCLTrans_AMEX1(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          // Only the listener binder follows the token.
          this.mRemote.transact(Stub.TRANSACTION_procCLTrans_AMEX1, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int procContectlessTransNoBlock(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          // The result int is read after the service has returned, since flags 0 keeps the call
          // two-way.
          this.mRemote.transact(Stub.TRANSACTION_procContectlessTransNoBlock, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int procQPBOCTrans(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          // Only a listener binder follows the token, as in procTrans.
          this.mRemote.transact(Stub.TRANSACTION_procQPBOCTrans, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int procTrans(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          // The caller waits here until the service returns the int.
          this.mRemote.transact(Stub.TRANSACTION_procTrans, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int procTransNoBlock(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          // Same layout as procTrans, a single listener binder, but under its own code.
          this.mRemote.transact(Stub.TRANSACTION_procTransNoBlock, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int processingCLOnlineResults(byte[] input, int length, ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The response array and its length int come first, then the listener binder.
          data.writeByteArray(input);
          data.writeInt(length);
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_processingCLOnlineResults, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int processingOnlineResults(byte[] input, int length, ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The same layout as processingCLOnlineResults, under its own code.
          data.writeByteArray(input);
          data.writeInt(length);
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_processingOnlineResults, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int qPBOCPreProcess(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          // The listener binder is the only argument.
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_qPBOCPreProcess, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int readAppData(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          // The listener binder is written right after the token.
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_readAppData, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int readLogRecord(int index)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The index is the only argument, sent as an int.
          data.writeInt(index);
          this.mRemote.transact(Stub.TRANSACTION_readLogRecord, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int serailDebugPort(int port, int mode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The port is written first, then the mode.
          data.writeInt(port);
          data.writeInt(mode);
          this.mRemote.transact(Stub.TRANSACTION_serailDebugPort, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setAppOnlineStatus(boolean online)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // flagValue is 1 only when online is true, otherwise 0.
          int flagValue = 0;
          if (online) {
            flagValue = 1;
          }
          data.writeInt(flagValue);
          this.mRemote.transact(Stub.TRANSACTION_setAppOnlineStatus, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setDetConFlag_MC(int flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The flag is a plain int here, not a boolean, so any value is passed through.
          data.writeInt(flag);
          this.mRemote.transact(Stub.TRANSACTION_setDetConFlag_MC, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setOnDekReciceListener(ICallbackListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          IBinder binder;
          if (listener != null) {
            binder = listener.asBinder();
          } else {
            binder = null;
          }
          // The listener binder is the only argument; a null listener reaches the service as a
          // null binder.
          data.writeStrongBinder(binder);
          this.mRemote.transact(Stub.TRANSACTION_setOnDekReciceListener, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setParam(byte[] input, int length)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The array is written, then the length. No result int is read afterwards, because
          // setParam is void.
          data.writeByteArray(input);
          data.writeInt(length);
          this.mRemote.transact(Stub.TRANSACTION_setParam, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setParam_MC(byte type, byte[] input, byte[] extraData)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // writeByte puts the type first, matching the Stub's readByte, and the two arrays
          // follow.
          data.writeByte(type);
          data.writeByteArray(input);
          data.writeByteArray(extraData);
          this.mRemote.transact(Stub.TRANSACTION_setParam_MC, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setPayPassLogFlag(int flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The flag int is sent unchanged.
          data.writeInt(flag);
          this.mRemote.transact(Stub.TRANSACTION_setPayPassLogFlag, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setTLV(int tag, byte[] value, int length)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // The tag comes first, then the value array, then the length, matching the Stub's
          // left-to-right reads.
          data.writeInt(tag);
          data.writeByteArray(value);
          data.writeInt(length);
          this.mRemote.transact(Stub.TRANSACTION_setTLV, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setTermConfig(byte[] config)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Only the config array follows the token; the array itself carries its length.
          data.writeByteArray(config);
          this.mRemote.transact(Stub.TRANSACTION_setTermConfig, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setTermParam_AMEX(AmexTermParam termParam)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // A 1 marker plus the object's fields, or a 0 marker alone for null.
          if (termParam != null)
          {
            data.writeInt(1);
            termParam.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_setTermParam_AMEX, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public int setTermParam_PURE(PureTermParam termParam)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Same optional-object encoding as setTermParam_AMEX, under code 83.
          if (termParam != null)
          {
            data.writeInt(1);
            termParam.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_setTermParam_PURE, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void transInit()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IEmvCoreInterface");
          // Only the token is sent, and only the exception header is checked; transInit returns
          // nothing.
          this.mRemote.transact(Stub.TRANSACTION_transInit, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
