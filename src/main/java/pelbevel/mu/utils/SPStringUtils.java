/*
 * Fixed key and label strings shared by callers; as interface fields they are implicitly public,
 * static and final, so they are read without any instance.
 */
package pelbevel.mu.utils;

public interface SPStringUtils {

    String  MYPROJECT="My Project";
    String  OFFICIALPROJECT= "official project";
String  FIRSTINIT="First init";
    String VERSIONCODE="Version code";
    String CONTROLFRAGMENTINIT="first controlfragment init";
    String REMOTECONTROLFRAGMENTINIT="remotecontrol fragment init";
    String FIRSTINITAPP="first initapp";
    String CONTENTLISTJSON="Contentlist json";
    String  MISSIONACTIVITYROBOTIDJSON="MissionSelectActivityRobotIdJson";
    String  MISSIONSELECTACTIVITY="MissionSelectActivityJson";
    String  AllRobotActivity="AllRobotActivityJson";

}
