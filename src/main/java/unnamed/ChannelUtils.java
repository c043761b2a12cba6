/*
 * Answers channel questions for the running build. isSpecialChannel prefers a switch from the
 * component provider and otherwise compares the channel read from the APK with four decoded names.
 * isNotListed checks DeviceInfo2.channel against a list, and getPresetNames returns three decoded
 * strings.
 */
package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 渠道工具类。
 */
public class ChannelUtils
{
    /**
     * 是否是指定的渠道包。
     */
    public static boolean isSpecialChannel()
    {
        //优先使用组件提供的开关值
        Boolean result = ComponentManager.Companion.getInstance().getProvider().getSpecialChannelSwitch();
        // A null switch means the provider gives no answer, so the channel comparison below
        // decides.
        if (result != null) return result;

        //否则判断当前的渠道是否为指定渠道
        String channel = ApkChannelReader.getChannel(AppHelper.getApplication());

        // equals is called on the decoded value, so a null channel simply gives false in every
        // check.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel))
        {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel))
        {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel))
        {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel))
        {
            return true;
        }
        return false;
    }

    /**
     * 当前渠道是否不在列表中。
     *
     * @return true 当前渠道未在列表中列出。
     */
    public static boolean isNotListed()
    {
        String currentChannel = DeviceInfo2.channel;
        // The list is empty, so the loop never matches and the method returns true for every
        // channel.
        List<String> myGameList = Arrays.asList(new String[]{});
        for (String channelInListFile : myGameList)
        {
            if (currentChannel.equals(channelInListFile))
            {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder()
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(currentChannel);
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String result = sb.toString();
                return false;
            }
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder()
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(currentChannel);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String result = sb.toString();
        return true;
    }

    /**
     * 默认名称列表。
     */
    public static List<String> getPresetNames()
    {
        // Builds a new mutable list on each call, so callers may change it without affecting later
        // calls.
        List<String> result = new ArrayList<String>();
        result.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return result;
    }
}
