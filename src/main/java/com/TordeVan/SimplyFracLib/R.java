package com.TordeVan.SimplyFracLib;

public final class R {
    public static final class anim {
        public static final int paired = 0x7f040000;
        public static final int slide_in_left = 0x7f040001;
        public static final int slide_in_right = 0x7f040002;
        public static final int slide_out_left = 0x7f040003;
        public static final int slide_out_right = 0x7f040004;
    }
    public static final class color {
        public static final int aqua = 0x7f050009;
        public static final int black = 0x7f05000f;
        public static final int blue = 0x7f05000d;
        public static final int fuchsia = 0x7f050002;
        public static final int gray = 0x7f050005;
        public static final int green = 0x7f05000c;
        public static final int lime = 0x7f05000a;
        public static final int maroon = 0x7f050008;
        public static final int menuDarkGreen = 0x7f050012;
        public static final int menuGreen = 0x7f050011;
        public static final int navy = 0x7f05000e;
        public static final int olive = 0x7f050006;
        public static final int purple = 0x7f050007;
        public static final int red = 0x7f050003;
        public static final int redBrown = 0x7f050010;
        public static final int silver = 0x7f050004;
        public static final int teal = 0x7f05000b;
        public static final int textBlue = 0x7f050013;
        public static final int white = 0x7f050000;
        public static final int yellow = 0x7f050001;
    }
    public static final class dimen {
        public static final int AppIconSize = 0x7f07000a;
        public static final int BannerSize = 0x7f07000b;
        public static final int DialogImageSize = 0x7f070009;
        public static final int DialogLongSide = 0x7f070008;
        public static final int DialogShortSide = 0x7f070007;
        public static final int DialogTextSize = 0x7f070006;
        public static final int MenuCheckMarkSize = 0x7f070005;
        public static final int MenuMarginSize = 0x7f070004;
        public static final int ShortMenuHeight = 0x7f070002;
        public static final int ShortMenuTextSize = 0x7f070003;
        public static final int TallMenuHeight = 0x7f070000;
        public static final int TallMenuTextSize = 0x7f070001;
    }
    public static final class drawable {
        public static final int ic_fraction_full = 0x7f020000;
        public static final int ic_fraction_lite = 0x7f020001;
    }
    public static final class id {
        public static final int Image = 0x7f0a0000;
        public static final int Text = 0x7f0a0001;
        public static final int background = 0x7f0a0004;
        public static final int button1 = 0x7f0a0002;
        public static final int button2 = 0x7f0a0003;
        public static final int charOrImage = 0x7f0a0005;
    }
    public static final class integer {
        public static final int ShortMenuMargin = 0x7f060003;
        public static final int WidgetMarginSize = 0x7f060002;
        public static final int WidgetTextSize = 0x7f060001;
        public static final int WidgetTileSize = 0x7f060000;
    }
    public static final class layout {
        public static final int simply_dialog = 0x7f030000;
        public static final int tile_widget = 0x7f030001;
    }
    public static final class string {
        public static final int Back = 0x7f080006;
        public static final int F_LineupFinishMsg = 0x7f08001f;
        public static final int F_WordIndex = 0x7f080020;
        public static final int F_lockMsg = 0x7f08001e;
        public static final int FinishText = 0x7f080010;
        public static final int FractionLineupRowIndexFull = 0x7f080023;
        public static final int FractionLineupRowIndexLite = 0x7f080024;
        public static final int FractionLineupSetIndexFull = 0x7f080021;
        public static final int FractionLineupSetIndexLite = 0x7f080022;
        public static final int HelpBeakerFillText = 0x7f080015;
        public static final int HelpBuildText1 = 0x7f080016;
        public static final int HelpBuildText2 = 0x7f080017;
        public static final int HelpCompText = 0x7f08001c;
        public static final int HelpLineupText = 0x7f08001a;
        public static final int HelpMemoryText = 0x7f080019;
        public static final int HelpSetsText = 0x7f08001b;
        public static final int HelpShadeText = 0x7f080018;
        public static final int HelpWordText = 0x7f08001d;
        public static final int LevelPreference = 0x7f08000a;
        public static final int MainMenu = 0x7f08000e;
        public static final int NO = 0x7f08000c;
        public static final int NewGame = 0x7f08000d;
        public static final int Options = 0x7f080001;
        public static final int PairPreference = 0x7f080009;
        public static final int PlaceHolder = 0x7f080011;
        public static final int Play = 0x7f080000;
        public static final int RateApp = 0x7f080003;
        public static final int SelectDifficultyLevel = 0x7f080005;
        public static final int SelectPairType = 0x7f080004;
        public static final int SettingTitle = 0x7f080008;
        public static final int SimplyApps = 0x7f080002;
        public static final int Time = 0x7f08000f;
        public static final int Yes = 0x7f08000b;
        public static final int app_description = 0x7f080014;
        public static final int app_name_full = 0x7f080012;
        public static final int app_name_lite = 0x7f080013;
        public static final int sure_to_quit = 0x7f080007;
    }
    public static final class style {
        public static final int AppIcon = 0x7f090004;
        public static final int CustomDialogTheme = 0x7f090003;
        public static final int DialogText = 0x7f090002;
        public static final int MainMenuButton = 0x7f090000;
        public static final int ShortMenuButton = 0x7f090001;
    }
}
