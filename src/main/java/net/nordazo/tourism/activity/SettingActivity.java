package net.nordazo.tourism.activity;

public class SettingActivity extends TitleActivity {
}
