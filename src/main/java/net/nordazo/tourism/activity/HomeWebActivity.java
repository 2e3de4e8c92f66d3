package net.nordazo.tourism.activity;

public class HomeWebActivity extends TitleActivity {
}
