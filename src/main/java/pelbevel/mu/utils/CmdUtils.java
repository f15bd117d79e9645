/*
 * Holds shared command strings, action names, request and version codes as interface constants.
 */
package pelbevel.mu.utils;

public interface CmdUtils{
	String LEGAOGETSN = "FFFE011014010101DA";
	String LEGAOGETSN2 = "FFFE01101401000101DA";
	int GETSNCMD = 101;
	String APPEXIT = "app exit";
	String ACTION_GET_SN = "Action_Get_Sn";
	int MORPXVERSION1 = 1;
	int MORPXVERSION2 = 2;
}
