/*
 * Constant tables that tie remote-control buttons to instruction data for three device groups: a
 * rover, a mech and a bot. Each group has four arrays: icon resources, label strings, a raw
 * instruction string, and a prebuilt GenerCommandUtils command object. One index picks the
 * matching icon, label and command across all four arrays. Three standalone hex-text instructions
 * precede the tables. All of it is interface constants, so the array references are fixed, though
 * their elements can still be changed at runtime.
 */
package pelbevel.mu.utils;

import pelbevel.mu.R;

/**
 * Within each group the four arrays have the same length: 6 for the rover, 9 for the mech and 10
 * for the bot. Index 0 of every group is the delete entry, pairing remotecontrl_del,
 * R.string.delete, an empty instruction string and a CommadClass built with no arguments.
 * Appending an entry means adding it at the same position in all four arrays of that group.
 * Otherwise index lookups pair the wrong icon with a command, or run past the end of a shorter
 * array. Command entries use CommadClass, SwithchCommadClass (two value arrays plus a flag) or
 * TwoCommadClass (two value arrays).
 */
public interface ViewCharaterInterface {
    //控制状态
    String moonInstructionStartAppButton = "FFFE608001010002";//开始App控制
    /**
     * Kept as hex-digit text of the same length as the app-button instruction above. Like it, this
     * string is not part of the indexed button tables below.
     */
    String moonInstructionStartWheel = "FFFE607402010003";
    /**
     * Differs from the wheel instruction above only in its fifth and sixth characters.
     */
    String moonInstructionStartServer = "FFFE607202010003";
    //月球车主要功能设置项
    int moonRoverSelfIndentify[] = {R.mipmap.remotecontrl_del, R.mipmap.remotecontrl_roverseverup,
            R.mipmap.remotecontrl_roverseverdown, R.mipmap.remotecontrl_seachball
            , R.mipmap.remotecontrl_avoid, R.mipmap.remotecontrl_seachcard};

    //用于月球车功能处理在界面上的字符串显示
    int moonRoverString[] = {R.string.delete, R.string.visualangleup, R.string.visualangledown
            , R.string.trackingball, R.string.avoidobstacle,
            R.string.cardindentification};
    //用于月球车功能处理在后台上的指令数据
    String moonRoverInstruction[] = {"", "721031", "721032", "721041", "721042"
            , "721043"};
    //用于月球车在后台上的实际指令操控数据
    GenerCommandUtils.CommadClass moonRoverInstructionRealCommad[]
            = {new GenerCommandUtils.CommadClass(),
            new GenerCommandUtils.CommadClass("72", "02",
                    "03", new String[]{"02", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "03", new String[]{"03", "02"}),
            new GenerCommandUtils.SwithchCommadClass("80", "01",
                    "81", new String[]{"01"}, new String[]{"02"}, true),
            new GenerCommandUtils.SwithchCommadClass("80", "01",
                    "82", new String[]{"01"}, new String[]{"02"}, true),
            new GenerCommandUtils.SwithchCommadClass("80", "01",
                    "83", new String[]{"01"}, new String[]{"02"}, true),
    };

    //对应月球车机甲本体所有针对外设的主要是舵机的设置浮标指令处理功能
    int moonMechSelfIndentify[] = {R.mipmap.remotecontrl_del, R.mipmap.remotecontrl_servoaup,
            R.mipmap.remotecontrl_servoadown, R.mipmap.remotecontrl_servobup,
            R.mipmap.remotecontrl_servobdown, R.mipmap.remotecontrl_mechopen,
            R.mipmap.remotecontrl_mechclose, R.mipmap.remotecontrl_catchball, R.mipmap.remotecontrl_dunk};

 //用于月球车机甲功能在界面上的字符串显示
 int moonMechString[] = {R.string.delete, R.string.armup, R.string.armdown
         , R.string.visualangleup,
         R.string.visualangledown, R.string.openclaw,
         R.string.closeclaw, R.string.catchball, R.string.shoot};

    //用于月球车机甲的外设功能所发送的指令数据

    String moonMechStringInstruction[] = {"",
            "FFFE6072020100030202", "FFFE6072020100030203",
            "FFFE6072020100030302", "FFFE6072020100030303",
            "FFFE6072020100030102", "FFFE6072020100030103",
            "FFFE60800101000281", "FFFE60800101000282",


    };

    //用于月球车机甲的外设在后台上的实际指令操控数据
    GenerCommandUtils.CommadClass moonMechInstructionRealCommad[]
            = {new GenerCommandUtils.CommadClass(),
            new GenerCommandUtils.CommadClass("72", "02",
                    "03", new String[]{"02", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "03", new String[]{"03", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "04", new String[]{"02", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "04", new String[]{"03", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "01", new String[]{"02", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "01", new String[]{"03", "02"}),
            new GenerCommandUtils.SwithchCommadClass("80", "01",
                    "81", new String[]{"01"}, new String[]{"02"}, true),
            new GenerCommandUtils.SwithchCommadClass("80", "01",
                    "82", new String[]{"01"}, new String[]{"02"}, true),


    };
    //对应机器人本体所进行的相关的角度姿态的功能浮标的功能设置
    int moonBotIndentify[] = {R.mipmap.remotecontrl_del, R.mipmap.remotecontrl_lhandup,
            R.mipmap.remotecontrl_lhanddown, R.mipmap.remotecontrl_rhandup
            , R.mipmap.remotecontrl_rhandown, R.mipmap.remotecontrl_headup,
            R.mipmap.remotecontrl_headdown, R.mipmap.remotecontrl_dance,
            R.mipmap.remotecontrl_dance, R.mipmap.remotecontrl_moe};
    //用于机器人控制的界面上的字符串显示
    int getMoonBotString[] = {R.string.delete, R.string.leftarmup,
            R.string.leftarmdown, R.string.rightarmup, R.string.rightarmdown
            , R.string.headangleup, R.string.headangledown, R.string.dance1,
            R.string.dance2, R.string.becute};
    //用于机器人功能处理在后台上的指令数据
    String moonBotStringInstruction[] = {"", "7210340030",
            "7210340130", "7210350030", "7210350130", "7210330030",
            "7210330130", "721091", "721092", "721093"};
    //用于机器人在后台上的实际指令操控数据
    GenerCommandUtils.CommadClass moonBotInstructionRealCommad[]
            = {new GenerCommandUtils.CommadClass(),
            new GenerCommandUtils.CommadClass("72", "02",
                    "04", new String[]{"02", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "04", new String[]{"03", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "01", new String[]{"02", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "01", new String[]{"03", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "03", new String[]{"02", "02"}),
            new GenerCommandUtils.CommadClass("72", "02",
                    "03", new String[]{"03", "02"}),
            new GenerCommandUtils.TwoCommadClass("80", "01",
                    "90", new String[]{"01"}, new String[]{"02"}),
            new GenerCommandUtils.TwoCommadClass("80", "01",
                    "91", new String[]{"01"}, new String[]{"02"}),
            new GenerCommandUtils.TwoCommadClass("80", "01",
                    "92", new String[]{"01"}, new String[]{"02"}),


    };

}
