/*
 * Carries one string, read from and written to the JSON key keyUnderParent, with no checks or
 * conversion; Java serialization is also supported.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TerminalKeyExportResponse implements Serializable {

   private static final long serialVersionUID = 7584779269235169534L;

   @Expose
   @SerializedName("keyUnderParent")
   private String keyUnderParent;

   public String getKeyUnderParent() {
      return keyUnderParent;
   }

   public void setKeyUnderParent(String keyUnderParent) {
      this.keyUnderParent = keyUnderParent;
   }
}
