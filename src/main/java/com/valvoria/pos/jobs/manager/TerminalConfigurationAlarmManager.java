/*
 * Schedules a daily wake-up broadcast to TerminalConfigurationAlarmReceiver at 23:00 local time.
 */
package com.valvoria.pos.jobs.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valvoria.pos.jobs.receiver.TerminalConfigurationAlarmReceiver;

import java.util.Calendar;

public class TerminalConfigurationAlarmManager {

    public void setup(Context context){

        AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context,TerminalConfigurationAlarmReceiver.class);
        // The fixed request code 100 with FLAG_UPDATE_CURRENT makes repeated setup calls target
        // the same PendingIntent, so the alarm is replaced, not duplicated.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Only the hour and minute are set, so the seconds and milliseconds keep their current
        // values. If 23:00 has already passed today, the first alarm fires right away.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,0);

        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                (1000 * 60 * 60 * 24),alarmIntent);
    }
}
