package net.nordazo.tourism.activity;

public class ScenicSpotDetailsActivity extends TitleActivity {
}
