package com.mellerel.kalenderbali.listener;

/**
 * Told by AddReminderDialog whether the reminders were stored.
 */
public interface ReminderSaveListener {
    void onSaved(boolean saved);
}
