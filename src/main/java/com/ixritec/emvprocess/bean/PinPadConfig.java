/*
 * Groups thirteen public Android Button fields, btn0 to btn9 plus cancel, confirm and clean, each
 * starting as null until another class assigns it.
 */
package com.ixritec.emvprocess.bean;

import android.widget.Button;

public class PinPadConfig {
	public Button btn0 = null;
	public Button btn1 = null;
	public Button btn2 = null;
	public Button btn3 = null;
	public Button btn4 = null;
	public Button btn5 = null;
	public Button btn6 = null;
	public Button btn7 = null;
	public Button btn8 = null;
	public Button btn9 = null;
	public Button btncancel = null;
	public Button btnconfirm = null;
	public Button btnclean = null;
}
