/*
 * Turns hex-encoded TLV strings into EMV public key (Capk) and application (Aid) model objects,
 * one at a time or as lists. Each string is parsed by TLVList.fromBinary, and single tags are then
 * looked up by tag name. The list methods call the single-item converters in input order. Aid
 * conversion also reads terminal and merchant settings from the GlobalData singleton, so its
 * result depends on that shared state at the time of the call.
 */
package com.valvoria.common.utils;

import com.valvoria.common.emv.card.models.Aid;
import com.valvoria.common.emv.card.models.Capk;
import com.valvoria.common.emv.card.models.TLV;

import java.util.ArrayList;
import java.util.List;

public class TLVUtil {

    /**
     * Returns one Capk per input string, in the same order. An empty array gives an empty list,
     * and a null array throws NullPointerException in the enhanced for loop.
     */
    public static List<Capk> fromStringToCapk(String capksInHexString[]) {
        List<Capk> capks = new ArrayList<>();
        for (String capkString : capksInHexString) {
            Capk capk = fromStringToCapk(capkString);
            capks.add(capk);
        }
        return capks;
    }

    public static Capk fromStringToCapk(String capkInHexString) {
        TLVList capkList = TLVList.fromBinary(capkInHexString);
        // Looked up once so the builder gets null for DF07 when the key carries no algorithm
        // index, instead of calling getValue on a missing tag.
        TLV algoIndexTlv = capkList.getTLV("DF07");
        // Tags 9F06, 9F22, DF02, DF05, DF06 and DF04 are dereferenced without a null check, so
        // each must be present in the input string. Only DF07 and DF03 may be absent.
        Capk.Builder capkBuilder = new Capk.Builder(capkList.getTLV("9F06").getValue(),
                capkList.getTLV("9F22").getValue(),
                capkList.getTLV("DF02").getValue())
                .validity(capkList.getTLV("DF05").getValue())
                .capkHashAlgoIndex(capkList.getTLV("DF06").getValue())
                .capkAlgoIndex(algoIndexTlv != null ? capkList.getTLV("DF07").getValue(): null)
                .capkExponent(capkList.getTLV("DF04").getValue());
        // the check value is limited to its first 40 characters
        if (capkList.getTLV("DF03") != null && capkList.getTLV("DF03").getLength() > 40) {
            // Reached only when DF03 is present and getLength reports more than 40. In that case
            // substring(0, 40) keeps characters 0 through 39 of the value.
            capkBuilder.capkCheckValue(capkList.getTLV("DF03").getValue().substring(0, 40));
        } else {
            // A DF03 whose length is 40 or less is passed through unchanged. A missing DF03 leaves
            // the check value null.
            capkBuilder.capkCheckValue(capkList.getTLV("DF03") != null ? capkList.getTLV("DF03").getValue(): null);
        }
        return capkBuilder.build();
    }

    /**
     * Mirrors the Capk list method: one Aid per string, in input order. An empty array gives an
     * empty list.
     */
    public static List<Aid> fromStringToAidList(String[] tags57) {
        List<Aid> aidList = new ArrayList<>();
        for (String tag57 : tags57) {
            Aid aid = fromStringToAid(tag57);
            aidList.add(aid);
        }
        return aidList;
    }

    /**
     * Only tag 9F06 is read without a null check. Every other card-side tag maps to null when
     * absent. The currency, merchant and terminal fields come from GlobalData rather than from the
     * input string.
     */
    public static Aid fromStringToAid(String aidInHexString) {
        // If this is null, every GlobalData-derived field is set to null instead of throwing. The
        // conversion factor is also null when the instance has no conversion value; otherwise it
        // is turned into a String, as is the terminal type.
        GlobalData instance = GlobalData.getInstance();
        TLVList aidList = TLVList.fromBinary(aidInHexString);
        Aid emvAid = new Aid.Builder(aidList.getTLV("9F06").getValue())
                .selAppIdFlag(aidList.getTLV("DF01") == null ? null : aidList.getTLV("DF01").getValue())
                .version(aidList.getTLV("9F09") == null ? null : aidList.getTLV("9F09").getValue())
                .tacDefault(aidList.getTLV("DF11") == null ? null : aidList.getTLV("DF11").getValue())
                .tacOnline(aidList.getTLV("DF12") == null ? null : aidList.getTLV("DF12").getValue())
                .tacDenial(aidList.getTLV("DF13") == null ? null : aidList.getTLV("DF13").getValue())
                .floorLimit(aidList.getTLV("9F1B") == null ? null : aidList.getTLV("9F1B").getValue())
                .threshold(aidList.getTLV("DF15") == null ? null : aidList.getTLV("DF15").getValue())
                .maxTargetPer(aidList.getTLV("DF16") == null ? null : aidList.getTLV("DF16").getValue())
                .targetPer(aidList.getTLV("DF17") == null ? null : aidList.getTLV("DF17").getValue())
                .ddol(aidList.getTLV("DF14") == null ? null : aidList.getTLV("DF14").getValue())
                .tdol(aidList.getTLV("DF76") == null ? null : aidList.getTLV("DF76").getValue())
                .onlinePin(aidList.getTLV("DF18") == null ? null : aidList.getTLV("DF18").getValue())
                .terminalElectronicCashLimit(aidList.getTLV("9F7B") == null ? null : aidList.getTLV("9F7B").getValue())
                .contactlessFloorLimit(aidList.getTLV("DF19") == null ? null : aidList.getTLV("DF19").getValue())
                .contactlessTransLimit(aidList.getTLV("DF20") == null ? null : aidList.getTLV("DF20").getValue())
                .contactlessCvmLimit(aidList.getTLV("DF21") == null ? null : aidList.getTLV("DF21").getValue())
                .transactionCurrencyCode(instance == null ? null : instance.getCurrencyCode())
                .transactionCurrencyExponent(instance == null ? null : instance.getTransCurrencyExponent())
                .transactionReferenceCurrencyCode(instance == null ? null : instance.getReferenceCurrencyCode())
                .transactionReferenceCurrencyExponent(instance == null ? null : instance.getReferenceCurrencyExponent())
                .currencyConversionFactor(instance == null ? null : instance.getReferenceCurrencyConversion() == null ? null : String.valueOf(instance.getReferenceCurrencyConversion()))
                .merchantCategoryCode(instance == null ? null : instance.getMerchantCategoryCode())
                .merchantIdentifier(instance == null ? null : instance.getMerchantId())
                .merchantNameLocation(instance == null ? null : instance.getMerchantLoc())
                .terminalSerialNo(instance == null ? null : instance.getTerminalSerialNo())
                .terminalIdentification(instance == null ? null : instance.getTerminalId())
                .terminalCapabilities(instance == null ? null : instance.getTermCapabilities())
                .additionalTerminalCapabilities(instance == null ? null : instance.getExtraTermCapabilities())
                .posEntryMode(instance == null ? null : instance.getPOSDataCode())
                .terminalCountryCode(instance == null ? null : instance.getCountryCode())
                .terminalType(instance == null ? null : String.valueOf(instance.getTermType()))
                .terminalTranQualifiers(instance == null ? null : instance.getTermTransQuali())
                .acquirerId(instance == null ? null : instance.getAcquirerId())
                .build();
        return emvAid;

    }
}
