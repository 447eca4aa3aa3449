/*
 * Defines a configuration object that is called over Android Binder. It exchanges the whole
 * configuration as one byte array and reads or writes thirty String settings, named in fifteen
 * pairs of a value and a matching Flg entry. Callers get an instance through Stub.asInterface. In
 * the same process they receive the service object itself; otherwise they receive a Proxy that
 * packs each call into a Parcel and sends it with a fixed transaction code. On the service side,
 * Stub.onTransact checks the interface token, maps the code back to the abstract method and writes
 * the outcome into the reply. Both sides hard-code the same numbers, so they must stay identical.
 */
package jalrarix.sdk4.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because the Proxy forwards calls across processes. A
 * caller that holds the local Stub gets direct calls but must still handle the checked exception.
 */
public interface IPayPassTermConfigInterface
  extends IInterface
{
  /**
   * Returns the whole configuration as one byte array and travels as transaction code 1. A remote
   * caller receives an array newly built from the reply, or null if the service returned null. A
   * very large array can make the transaction fail with TransactionTooLargeException, a
   * RemoteException, because the Binder transaction buffer is limited.
   */
  public abstract byte[] toByteArray()
    throws RemoteException;
  
  /**
   * Takes a serialized configuration and returns an int produced by the implementing service,
   * whose meaning this interface does not fix. It is the only call whose request carries a byte
   * array, sent as code 2.
   */
  public abstract int parseMCByteArray(byte[] data)
    throws RemoteException;
  
  /**
   * From here on, settings travel as Strings in both directions. Neither this interface nor the
   * Binder layer checks their format or length, so the implementing service alone decides what it
   * accepts. A null String survives the round trip as null.
   */
  public abstract String getUcMaxLifeTimeTornFlg()
    throws RemoteException;
  
  /**
   * Setters return nothing, so a service that rejects a value can report it only by throwing.
   * Across processes, that failure reaches the caller only as an exception rethrown by
   * readException in the Proxy.
   */
  public abstract void setUcMaxLifeTimeTornFlg(String value)
    throws RemoteException;
  
  public abstract String getAucMaxLifeTimeTorn()
    throws RemoteException;
  
  public abstract void setAucMaxLifeTimeTorn(String value)
    throws RemoteException;
  
  public abstract String getUcMaxNumberTornFlg()
    throws RemoteException;
  
  public abstract void setUcMaxNumberTornFlg(String value)
    throws RemoteException;
  
  public abstract String getUcMaxNumberTorn()
    throws RemoteException;
  
  public abstract void setUcMaxNumberTorn(String value)
    throws RemoteException;
  
  public abstract String getUcBalanceBeforeGACFlg()
    throws RemoteException;
  
  public abstract void setUcBalanceBeforeGACFlg(String value)
    throws RemoteException;
  
  public abstract String getAucBalanceBeforeGAC()
    throws RemoteException;
  
  public abstract void setAucBalanceBeforeGAC(String value)
    throws RemoteException;
  
  public abstract String getUcBalanceAfterGACFlg()
    throws RemoteException;
  
  public abstract void setUcBalanceAfterGACFlg(String value)
    throws RemoteException;
  
  public abstract String getAucBalanceAfterGAC()
    throws RemoteException;
  
  public abstract void setAucBalanceAfterGAC(String value)
    throws RemoteException;
  
  public abstract String getUcMobileSupFlg()
    throws RemoteException;
  
  public abstract void setUcMobileSupFlg(String value)
    throws RemoteException;
  
  public abstract String getUcMobileSup()
    throws RemoteException;
  
  public abstract void setUcMobileSup(String value)
    throws RemoteException;
  
  public abstract String getUcHoldTimeValueFlg()
    throws RemoteException;
  
  public abstract void setUcHoldTimeValueFlg(String value)
    throws RemoteException;
  
  public abstract String getUcHoldTimeValue()
    throws RemoteException;
  
  public abstract void setUcHoldTimeValue(String value)
    throws RemoteException;
  
  public abstract String getUcInterDevSerNumFlg()
    throws RemoteException;
  
  public abstract void setUcInterDevSerNumFlg(String value)
    throws RemoteException;
  
  public abstract String getAucInterDevSerNum()
    throws RemoteException;
  
  public abstract void setAucInterDevSerNum(String value)
    throws RemoteException;
  
  public abstract String getUcKernelIDFlg()
    throws RemoteException;
  
  public abstract void setUcKernelIDFlg(String value)
    throws RemoteException;
  
  public abstract String getUcKernelID()
    throws RemoteException;
  
  public abstract void setUcKernelID(String value)
    throws RemoteException;
  
  public abstract String getUcMsgHoldTimeFlg()
    throws RemoteException;
  
  public abstract void setUcMsgHoldTimeFlg(String value)
    throws RemoteException;
  
  public abstract String getAucMsgHoldTime()
    throws RemoteException;
  
  public abstract void setAucMsgHoldTime(String value)
    throws RemoteException;
  
  /**
   * From here the six values come first and their Flg entries later. This differs from the earlier
   * settings, where each Flg sits right before its value.
   */
  public abstract String getMinimumRRGP()
    throws RemoteException;
  
  public abstract void setMinimumRRGP(String value)
    throws RemoteException;
  
  public abstract String getMaximumRelayRGP()
    throws RemoteException;
  
  public abstract void setMaximumRelayRGP(String value)
    throws RemoteException;
  
  public abstract String getTerminalETTFRRCAPDU()
    throws RemoteException;
  
  public abstract void setTerminalETTFRRCAPDU(String value)
    throws RemoteException;
  
  public abstract String getTerminalETTFRRRAPDU()
    throws RemoteException;
  
  public abstract void setTerminalETTFRRRAPDU(String value)
    throws RemoteException;
  
  public abstract String getRelayRAT()
    throws RemoteException;
  
  public abstract void setRelayRAT(String value)
    throws RemoteException;
  
  public abstract String getRelayRTTMT()
    throws RemoteException;
  
  public abstract void setRelayRTTMT(String value)
    throws RemoteException;
  
  /**
   * These are the Flg counterparts of the six preceding values, declared in the same order. A
   * value's getter code N and its Flg getter code N+12 belong together; for example, 39 and 51
   * both refer to MinimumRRGP.
   */
  public abstract String getMinimumRRGPFlg()
    throws RemoteException;
  
  public abstract void setMinimumRRGPFlg(String value)
    throws RemoteException;
  
  public abstract String getMaximumRelayRGPFlg()
    throws RemoteException;
  
  public abstract void setMaximumRelayRGPFlg(String value)
    throws RemoteException;
  
  public abstract String getTerminalETTFRRCAPDUFlg()
    throws RemoteException;
  
  public abstract void setTerminalETTFRRCAPDUFlg(String value)
    throws RemoteException;
  
  public abstract String getTerminalETTFRRRAPDUFlg()
    throws RemoteException;
  
  public abstract void setTerminalETTFRRRAPDUFlg(String value)
    throws RemoteException;
  
  public abstract String getRelayRATFlg()
    throws RemoteException;
  
  public abstract void setRelayRATFlg(String value)
    throws RemoteException;
  
  public abstract String getRelayRTTMTFlg()
    throws RemoteException;
  
  public abstract void setRelayRTTMTFlg(String value)
    throws RemoteException;
  
  /**
   * Service-side base class. An implementation extends Stub, fills in the 62 abstract methods and
   * hands the Stub out as its IBinder. The runtime then delivers incoming calls to onTransact on
   * Binder threads. Calls from different clients can run at the same time on different threads, so
   * shared state in an implementation needs its own synchronization.
   */
  public static abstract class Stub
    extends Binder
    implements IPayPassTermConfigInterface
  {
    /**
     * This is the interface token written by every Proxy call and checked by every case in
     * onTransact. The same literal is repeated in full at each use instead of being read from this
     * field, so changing it means changing every copy, or all calls fail the token check.
     */
    private static final String DESCRIPTOR = "jalrarix.sdk4.emv.IPayPassTermConfigInterface";
    /**
     * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and run without gaps to 62.
     * onTransact and Proxy use the same numbers as literals, so these constants record the mapping
     * and must be kept in step with both.
     */
    static final int TRANSACTION_toByteArray = 1;
    /**
     * Code 2 is the only request that carries a byte array. Every other request carries no
     * argument or exactly one String.
     */
    static final int TRANSACTION_parseMCByteArray = 2;
    /**
     * From code 3 on, each odd code is a getter and the next even code is the setter for the same
     * setting. For example, 3 reads and 4 writes UcMaxLifeTimeTornFlg.
     */
    static final int TRANSACTION_getUcMaxLifeTimeTornFlg = 3;
    static final int TRANSACTION_setUcMaxLifeTimeTornFlg = 4;
    static final int TRANSACTION_getAucMaxLifeTimeTorn = 5;
    static final int TRANSACTION_setAucMaxLifeTimeTorn = 6;
    static final int TRANSACTION_getUcMaxNumberTornFlg = 7;
    static final int TRANSACTION_setUcMaxNumberTornFlg = 8;
    static final int TRANSACTION_getUcMaxNumberTorn = 9;
    static final int TRANSACTION_setUcMaxNumberTorn = 10;
    static final int TRANSACTION_getUcBalanceBeforeGACFlg = 11;
    static final int TRANSACTION_setUcBalanceBeforeGACFlg = 12;
    static final int TRANSACTION_getAucBalanceBeforeGAC = 13;
    static final int TRANSACTION_setAucBalanceBeforeGAC = 14;
    static final int TRANSACTION_getUcBalanceAfterGACFlg = 15;
    static final int TRANSACTION_setUcBalanceAfterGACFlg = 16;
    static final int TRANSACTION_getAucBalanceAfterGAC = 17;
    static final int TRANSACTION_setAucBalanceAfterGAC = 18;
    static final int TRANSACTION_getUcMobileSupFlg = 19;
    static final int TRANSACTION_setUcMobileSupFlg = 20;
    static final int TRANSACTION_getUcMobileSup = 21;
    static final int TRANSACTION_setUcMobileSup = 22;
    static final int TRANSACTION_getUcHoldTimeValueFlg = 23;
    static final int TRANSACTION_setUcHoldTimeValueFlg = 24;
    static final int TRANSACTION_getUcHoldTimeValue = 25;
    static final int TRANSACTION_setUcHoldTimeValue = 26;
    static final int TRANSACTION_getUcInterDevSerNumFlg = 27;
    static final int TRANSACTION_setUcInterDevSerNumFlg = 28;
    static final int TRANSACTION_getAucInterDevSerNum = 29;
    static final int TRANSACTION_setAucInterDevSerNum = 30;
    static final int TRANSACTION_getUcKernelIDFlg = 31;
    static final int TRANSACTION_setUcKernelIDFlg = 32;
    static final int TRANSACTION_getUcKernelID = 33;
    static final int TRANSACTION_setUcKernelID = 34;
    /**
     * Codes 35 to 38 cover the MsgHoldTime pair, the last setting whose Flg entry sits directly
     * before its value.
     */
    static final int TRANSACTION_getUcMsgHoldTimeFlg = 35;
    static final int TRANSACTION_setUcMsgHoldTimeFlg = 36;
    static final int TRANSACTION_getAucMsgHoldTime = 37;
    static final int TRANSACTION_setAucMsgHoldTime = 38;
    /**
     * Codes 39 to 50 are the six values of the second group; their Flg entries follow at 51 to 62,
     * twelve codes later.
     */
    static final int TRANSACTION_getMinimumRRGP = 39;
    static final int TRANSACTION_setMinimumRRGP = 40;
    static final int TRANSACTION_getMaximumRelayRGP = 41;
    static final int TRANSACTION_setMaximumRelayRGP = 42;
    static final int TRANSACTION_getTerminalETTFRRCAPDU = 43;
    static final int TRANSACTION_setTerminalETTFRRCAPDU = 44;
    static final int TRANSACTION_getTerminalETTFRRRAPDU = 45;
    static final int TRANSACTION_setTerminalETTFRRRAPDU = 46;
    static final int TRANSACTION_getRelayRAT = 47;
    static final int TRANSACTION_setRelayRAT = 48;
    static final int TRANSACTION_getRelayRTTMT = 49;
    static final int TRANSACTION_setRelayRTTMT = 50;
    static final int TRANSACTION_getMinimumRRGPFlg = 51;
    static final int TRANSACTION_setMinimumRRGPFlg = 52;
    static final int TRANSACTION_getMaximumRelayRGPFlg = 53;
    static final int TRANSACTION_setMaximumRelayRGPFlg = 54;
    static final int TRANSACTION_getTerminalETTFRRCAPDUFlg = 55;
    static final int TRANSACTION_setTerminalETTFRRCAPDUFlg = 56;
    static final int TRANSACTION_getTerminalETTFRRRAPDUFlg = 57;
    static final int TRANSACTION_setTerminalETTFRRRAPDUFlg = 58;
    static final int TRANSACTION_getRelayRATFlg = 59;
    static final int TRANSACTION_setRelayRATFlg = 60;
    static final int TRANSACTION_getRelayRTTMTFlg = 61;
    /**
     * 62 is the highest code this class handles. Any higher code that reaches onTransact goes to
     * the default Binder handling.
     */
    static final int TRANSACTION_setRelayRTTMTFlg = 62;
    
    public Stub()
    {
      // Registers this object under the descriptor, so queryLocalInterface on the same binder
      // returns it. This is what lets asInterface skip the Proxy for callers in the same process.
      attachInterface(this, "jalrarix.sdk4.emv.IPayPassTermConfigInterface");
    }
    
    /**
     * Turns an IBinder, such as one received from a service connection, into this interface. The
     * choice between the direct object and a Proxy is made here, once per call.
     */
    public static IPayPassTermConfigInterface asInterface(IBinder binder)
    {
      // A null binder yields null rather than a Proxy, so callers must check the result before
      // use.
      if (binder == null) {
        return null;
      }
      // queryLocalInterface returns the object registered by attachInterface only when the binder
      // lives in this process and the descriptor matches; for a remote binder it returns null.
      IInterface localInterface = binder.queryLocalInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
      // The instanceof test keeps a local object registered under the same descriptor, but not
      // implementing this interface, from being cast. Such an object falls through to the Proxy
      // path.
      if ((localInterface != null) && ((localInterface instanceof IPayPassTermConfigInterface))) {
        // Same-process callers get the implementation itself. Their calls skip parceling,
        // onTransact and its token check, run on the caller's own thread, and any exception
        // reaches the caller unchanged.
        return (IPayPassTermConfigInterface)localInterface;
      }
      // A new Proxy is built on each call. A Proxy holds nothing but the binder, so several
      // Proxies for one binder behave alike, and each call on them becomes one blocking transact.
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      // The Stub is its own Binder, so the object handed to clients is this instance.
      return this;
    }
    
    /**
     * Runs on the service side for every incoming call. Each case follows one order: check the
     * token, read the arguments in the order the Proxy wrote them, call the implementation, then
     * write the no-exception header before any result. The Proxy reads that header first with
     * readException.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Interface descriptor query
      if (code == INTERFACE_TRANSACTION) {
        // Answers the framework's descriptor query with the same string used as the token, without
        // calling any implementation method.
        reply.writeString("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        return true;
      }
      // Codes are matched as literals. Each must equal the number the matching Proxy method passes
      // to transact; otherwise a call reaches the wrong method and reads the parcel wrongly.
      switch (code)
      {
      case 1: 
      {
        // enforceInterface compares the token written by writeInterfaceToken and throws
        // SecurityException on a mismatch, before any argument is read.
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        byte[] bytes = toByteArray();
        // The header goes out before the payload because the Proxy calls readException before
        // createByteArray. Reversing the two would make the Proxy misread the reply.
        reply.writeNoException();
        // writeByteArray also encodes null, so a null return from the implementation reaches the
        // remote caller as null.
        reply.writeByteArray(bytes);
        return true;
      }
      case 2: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        // createByteArray rebuilds the array the Proxy wrote, or gives null when the Proxy sent
        // null. The implementation must therefore be ready for a null argument on remote calls.
        int result = parseMCByteArray(data.createByteArray());
        reply.writeNoException();
        // The reply holds only the header and this int, which the Proxy reads with a single
        // readInt.
        reply.writeInt(result);
        return true;
      }
      case 3: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        // Getter cases read no arguments and write one String after the header. writeString
        // accepts null, so a getter may return null.
        String value = getUcMaxLifeTimeTornFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      // Each case ends in return, so this case and the other brace-less setter cases never fall
      // into the next one.
      case 4: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        // Setter cases read exactly one String and reply with the header only; the Proxy reads
        // nothing after readException.
        setUcMaxLifeTimeTornFlg(data.readString());
        reply.writeNoException();
        return true;
      case 5: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getAucMaxLifeTimeTorn();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 6: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setAucMaxLifeTimeTorn(data.readString());
        reply.writeNoException();
        return true;
      case 7: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcMaxNumberTornFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 8: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcMaxNumberTornFlg(data.readString());
        reply.writeNoException();
        return true;
      case 9: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcMaxNumberTorn();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 10: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcMaxNumberTorn(data.readString());
        reply.writeNoException();
        return true;
      // Cases 11 to 18 handle the BalanceBeforeGAC and BalanceAfterGAC pairs, each with the Flg
      // code first and the value code next.
      case 11: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcBalanceBeforeGACFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 12: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcBalanceBeforeGACFlg(data.readString());
        reply.writeNoException();
        return true;
      case 13: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getAucBalanceBeforeGAC();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 14: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setAucBalanceBeforeGAC(data.readString());
        reply.writeNoException();
        return true;
      case 15: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcBalanceAfterGACFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 16: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcBalanceAfterGACFlg(data.readString());
        reply.writeNoException();
        return true;
      case 17: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getAucBalanceAfterGAC();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 18: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setAucBalanceAfterGAC(data.readString());
        reply.writeNoException();
        return true;
      case 19: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcMobileSupFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 20: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcMobileSupFlg(data.readString());
        reply.writeNoException();
        return true;
      case 21: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcMobileSup();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 22: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcMobileSup(data.readString());
        reply.writeNoException();
        return true;
      case 23: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcHoldTimeValueFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 24: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcHoldTimeValueFlg(data.readString());
        reply.writeNoException();
        return true;
      case 25: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcHoldTimeValue();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 26: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcHoldTimeValue(data.readString());
        reply.writeNoException();
        return true;
      // Cases 27 to 30 handle the InterDevSerNum pair; the setter at 30 stores the value read from
      // the request unchanged here, and only the implementation can check it.
      case 27: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcInterDevSerNumFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 28: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcInterDevSerNumFlg(data.readString());
        reply.writeNoException();
        return true;
      case 29: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getAucInterDevSerNum();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 30: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setAucInterDevSerNum(data.readString());
        reply.writeNoException();
        return true;
      case 31: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcKernelIDFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 32: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcKernelIDFlg(data.readString());
        reply.writeNoException();
        return true;
      case 33: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcKernelID();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 34: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcKernelID(data.readString());
        reply.writeNoException();
        return true;
      case 35: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getUcMsgHoldTimeFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 36: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setUcMsgHoldTimeFlg(data.readString());
        reply.writeNoException();
        return true;
      case 37: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getAucMsgHoldTime();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 38: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setAucMsgHoldTime(data.readString());
        reply.writeNoException();
        return true;
      // Case 39 opens the second group, where the values come first (39 to 50) and their Flg
      // entries follow (51 to 62).
      case 39: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getMinimumRRGP();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 40: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setMinimumRRGP(data.readString());
        reply.writeNoException();
        return true;
      case 41: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getMaximumRelayRGP();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 42: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setMaximumRelayRGP(data.readString());
        reply.writeNoException();
        return true;
      case 43: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getTerminalETTFRRCAPDU();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 44: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setTerminalETTFRRCAPDU(data.readString());
        reply.writeNoException();
        return true;
      case 45: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getTerminalETTFRRRAPDU();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 46: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setTerminalETTFRRRAPDU(data.readString());
        reply.writeNoException();
        return true;
      case 47: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getRelayRAT();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 48: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setRelayRAT(data.readString());
        reply.writeNoException();
        return true;
      case 49: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getRelayRTTMT();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 50: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setRelayRTTMT(data.readString());
        reply.writeNoException();
        return true;
      // Case 51 pairs with case 39: it uses the same setting name with Flg appended, twelve codes
      // apart.
      case 51: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getMinimumRRGPFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 52: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setMinimumRRGPFlg(data.readString());
        reply.writeNoException();
        return true;
      case 53: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getMaximumRelayRGPFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 54: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setMaximumRelayRGPFlg(data.readString());
        reply.writeNoException();
        return true;
      case 55: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getTerminalETTFRRCAPDUFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 56: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setTerminalETTFRRCAPDUFlg(data.readString());
        reply.writeNoException();
        return true;
      case 57: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getTerminalETTFRRRAPDUFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 58: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setTerminalETTFRRRAPDUFlg(data.readString());
        reply.writeNoException();
        return true;
      case 59: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getRelayRATFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      case 60: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setRelayRATFlg(data.readString());
        reply.writeNoException();
        return true;
      case 61: 
      {
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        String value = getRelayRTTMTFlg();
        reply.writeNoException();
        reply.writeString(value);
        return true;
      }
      // This is the last code handled, a setter like every even code from 4 up.
      case 62: 
        data.enforceInterface("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
        setRelayRTTMTFlg(data.readString());
        reply.writeNoException();
        return true;
      }
      // Codes outside 1 to 62, other than the descriptor query, go to Binder.onTransact. That
      // method handles framework codes such as dump requests and returns false for unknown ones.
      return super.onTransact(code, data, reply, flags);
    }
    
    /**
     * Client-side implementation used when the service lives in another process. Each method
     * obtains two Parcels, writes the token and any argument, and makes a blocking transact with
     * the matching code. It then rethrows any exception the service reported, reads the result and
     * recycles both parcels.
     */
    private static class Proxy
      implements IPayPassTermConfigInterface
    {
      /**
       * Set once by the constructor and never replaced, so a Proxy stays bound to one service
       * object for its lifetime. If that process dies, transact throws DeadObjectException, which
       * is a RemoteException.
       */
      private IBinder mRemote;
      
      /**
       * Reached from asInterface, after that method has ruled out a null binder and a local
       * object.
       */
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        // Returns the remote binder rather than this, so passing the Proxy's binder on to another
        // party refers to the same service.
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        // Returns the same descriptor that every call in this class writes as its interface token.
        return "jalrarix.sdk4.emv.IPayPassTermConfigInterface";
      }
      
      /**
       * Sends code 1 with no arguments and returns the array taken from the reply. createByteArray
       * copies the bytes out of the parcel, so the array stays valid after recycling and belongs
       * to the caller.
       */
      public byte[] toByteArray()
        throws RemoteException
      {
        // Parcels come from a shared pool. The finally block returns both with recycle, even when
        // transact or readException throws, and neither may be used after that.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Flags 0 make this a two-way call. The thread blocks until the service has run
          // onTransact and filled the reply, which matters on threads that must not block, such as
          // the main thread.
          this.mRemote.transact(1, data, reply, 0);
          // Rethrows an exception the service wrote into the reply in place of the no-exception
          // header. It must run before the result is read, because the result follows that header.
          reply.readException();
          byte[] result = reply.createByteArray();
          return result;
        }
        finally
        {
          // Both parcels are recycled in reverse order of obtain; the returned array is unaffected
          // because it was already copied out.
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Sends the array as the only argument of code 2. writeByteArray handles null by writing a
       * length of -1, which createByteArray on the service side turns back into null.
       */
      public int parseMCByteArray(byte[] bytes)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // The argument is written after the token, matching the service side, which calls
          // enforceInterface before createByteArray.
          data.writeByteArray(bytes);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          // Only one int follows the header, so this readInt consumes the whole reply.
          int result = reply.readInt();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Getter pattern used by every odd code from 3 to 61: write the token only, transact, call
       * readException, then one readString. The String may be null if the service returned null.
       */
      public String getUcMaxLifeTimeTornFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 3 pairs with case 3 in onTransact, which calls getUcMaxLifeTimeTornFlg on the
          // implementation.
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Setter pattern used by every even code from 4 to 62: write the single String after the
       * token, then check the reply, which holds only the exception header.
       */
      public void setUcMaxLifeTimeTornFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 4 is one above the matching getter's code 3; every setter in this class follows
          // that getter-plus-one rule.
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          // The return inside try still runs the finally block, so both parcels are recycled on
          // the normal path too.
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAucMaxLifeTimeTorn()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 5 reaches getAucMaxLifeTimeTorn, the value whose Flg entry is read through code
          // 3.
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setAucMaxLifeTimeTorn(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 6 writes AucMaxLifeTimeTorn; a null value is sent as null and reaches the
          // implementation as null.
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcMaxNumberTornFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 7 reads UcMaxNumberTornFlg; it and code 9 form the second pair, in the same
          // Flg-then-value order.
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcMaxNumberTornFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcMaxNumberTorn()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcMaxNumberTorn(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 10 is the setter for UcMaxNumberTorn, one above its getter at 9.
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcBalanceBeforeGACFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 11 reads UcBalanceBeforeGACFlg; its value partner AucBalanceBeforeGAC is read
          // through code 13.
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcBalanceBeforeGACFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAucBalanceBeforeGAC()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setAucBalanceBeforeGAC(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 14 writes AucBalanceBeforeGAC; this is the last call for that pair.
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcBalanceAfterGACFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 15 starts the BalanceAfterGAC pair, which repeats the layout of codes 11 to 14
          // four codes higher.
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcBalanceAfterGACFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(16, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAucBalanceAfterGAC()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(17, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setAucBalanceAfterGAC(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 18 writes AucBalanceAfterGAC; the service reads it with readString in case 18.
          this.mRemote.transact(18, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcMobileSupFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 19 reads UcMobileSupFlg; the matching value UcMobileSup uses codes 21 and 22.
          this.mRemote.transact(19, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcMobileSupFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(20, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcMobileSup()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(21, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcMobileSup(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 22 writes UcMobileSup; a mismatched code here would silently set a different
          // setting on the service.
          this.mRemote.transact(22, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcHoldTimeValueFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 23 reads UcHoldTimeValueFlg, and its value pair sits at 25 and 26.
          this.mRemote.transact(23, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcHoldTimeValueFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(24, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcHoldTimeValue()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(25, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcHoldTimeValue(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 26 writes UcHoldTimeValue; the reply carries nothing beyond the exception header.
          this.mRemote.transact(26, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcInterDevSerNumFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 27 reads UcInterDevSerNumFlg; AucInterDevSerNum follows at 29 and 30.
          this.mRemote.transact(27, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcInterDevSerNumFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(28, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAucInterDevSerNum()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(29, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setAucInterDevSerNum(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 30 writes AucInterDevSerNum as one String, exactly what case 30 reads.
          this.mRemote.transact(30, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcKernelIDFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 31 reads UcKernelIDFlg; UcKernelID itself uses 33 and 34.
          this.mRemote.transact(31, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcKernelIDFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(32, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcKernelID()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(33, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcKernelID(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 34 writes UcKernelID and ends the KernelID pair.
          this.mRemote.transact(34, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getUcMsgHoldTimeFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 35 reads UcMsgHoldTimeFlg, the last Flg entry placed before its value.
          this.mRemote.transact(35, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setUcMsgHoldTimeFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(36, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getAucMsgHoldTime()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(37, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setAucMsgHoldTime(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 38 writes AucMsgHoldTime; after this the code order switches to value-first.
          this.mRemote.transact(38, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getMinimumRRGP()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 39 reads MinimumRRGP; its Flg entry uses 51 and 52, twelve codes higher.
          this.mRemote.transact(39, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setMinimumRRGP(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(40, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getMaximumRelayRGP()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(41, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setMaximumRelayRGP(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 42 writes MaximumRelayRGP; its Flg setter is code 54.
          this.mRemote.transact(42, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getTerminalETTFRRCAPDU()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 43 reads TerminalETTFRRCAPDU, paired with TerminalETTFRRCAPDUFlg at 55.
          this.mRemote.transact(43, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setTerminalETTFRRCAPDU(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(44, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getTerminalETTFRRRAPDU()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(45, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setTerminalETTFRRRAPDU(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 46 writes TerminalETTFRRRAPDU; its Flg setter is code 58.
          this.mRemote.transact(46, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getRelayRAT()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 47 reads RelayRAT, paired with RelayRATFlg at 59.
          this.mRemote.transact(47, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setRelayRAT(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(48, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getRelayRTTMT()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(49, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setRelayRTTMT(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 50 writes RelayRTTMT, the last value code before the Flg block begins.
          this.mRemote.transact(50, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getMinimumRRGPFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 51 opens the Flg block: getMinimumRRGPFlg, twelve above getMinimumRRGP at 39.
          this.mRemote.transact(51, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setMinimumRRGPFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(52, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getMaximumRelayRGPFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(53, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setMaximumRelayRGPFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 54 writes MaximumRelayRGPFlg, twelve above setMaximumRelayRGP at 42.
          this.mRemote.transact(54, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getTerminalETTFRRCAPDUFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 55 reads TerminalETTFRRCAPDUFlg, twelve above code 43.
          this.mRemote.transact(55, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setTerminalETTFRRCAPDUFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(56, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getTerminalETTFRRRAPDUFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          this.mRemote.transact(57, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setTerminalETTFRRRAPDUFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 58 writes TerminalETTFRRRAPDUFlg, twelve above code 46.
          this.mRemote.transact(58, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getRelayRATFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 59 reads RelayRATFlg, twelve above getRelayRAT at 47.
          this.mRemote.transact(59, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setRelayRATFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          this.mRemote.transact(60, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getRelayRTTMTFlg()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          // Code 61 reads RelayRTTMTFlg, the highest getter code, twelve above 49.
          this.mRemote.transact(61, data, reply, 0);
          reply.readException();
          String result = reply.readString();
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setRelayRTTMTFlg(String value)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("jalrarix.sdk4.emv.IPayPassTermConfigInterface");
          data.writeString(value);
          // Code 62 is the highest code this Proxy sends. It must match the last case in
          // onTransact, where the service calls setRelayRTTMTFlg with the String read from this
          // request.
          this.mRemote.transact(62, data, reply, 0);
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
