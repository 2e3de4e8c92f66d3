package net.nordazo.tourism.activity;

public class GuideSearchActivity extends TitleActivity {
}
