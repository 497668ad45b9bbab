package image.rb.crop;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class color {
        public static final int button_normal_bg=0x7f07004b;
        public static final int button_select_bg=0x7f07004c;
        public static final int button_text_color=0x7f07004a;
        public static final int shadow_color=0x7f07004d;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080045;
        public static final int activity_vertical_margin=0x7f080046;
    }
    public static final class drawable {
        public static final int bank=0x7f020041;
        public static final int btn_crop_operator=0x7f02004a;
        public static final int btn_crop_pressed=0x7f02004b;
        public static final int camera_crop_height=0x7f02004d;
        public static final int camera_crop_width=0x7f02004e;
        public static final int cancel=0x7f02004f;
        public static final int card_normal=0x7f020050;
        public static final int card_pressed=0x7f020051;
        public static final int card_selector=0x7f020052;
        public static final int ic_action_rotate_left_press=0x7f020083;
        public static final int ic_action_rotate_left_white=0x7f020084;
        public static final int ic_action_rotate_right_press=0x7f020085;
        public static final int ic_action_rotate_right_white=0x7f020086;
        public static final int ic_launcher=0x7f020088;
        public static final int ic_left=0x7f020089;
        public static final int ic_right=0x7f02008e;
        public static final int indicator_autocrop=0x7f0200a8;
        public static final int rotate_left_selector=0x7f0200b7;
        public static final int rotate_right_selector=0x7f0200b8;
        public static final int save=0x7f0200bc;
        public static final int selector_crop_button=0x7f0200be;
    }
    public static final class id {
        public static final int discard=0x7f0a00d6;
        public static final int image=0x7f0a0041;
        public static final int rotateLeft=0x7f0a00d7;
        public static final int rotateRight=0x7f0a00d8;
        public static final int save=0x7f0a00d9;
    }
    public static final class layout {
        public static final int activity_main=0x7f03001b;
        public static final int cropimage=0x7f030023;
        public static final int main=0x7f030027;
    }
    public static final class string {
        public static final int action_settings=0x7f0b0048;
        public static final int app_name=0x7f0b0046;
        public static final int cancel=0x7f0b0049;
        public static final int hello_world=0x7f0b0047;
        public static final int no_storage_card=0x7f0b004d;
        public static final int not_enough_space=0x7f0b004e;
        public static final int preparing_card=0x7f0b004c;
        public static final int save=0x7f0b004a;
        public static final int saving_image=0x7f0b004b;
    }
    public static final class style {
        public static final int CropButton=0x7f0c0129;
    }
}
