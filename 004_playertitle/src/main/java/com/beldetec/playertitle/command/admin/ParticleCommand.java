/*
 * Handles the admin "particle" subcommand, which attaches particle settings to a title or removes
 * them, using positional arguments: args[1] picks the action, args[2] is the title id, args[3] the
 * particle type and args[4] onward the type-specific id and colours. The argument count and title
 * id are checked on the calling thread. The remaining work runs in an asynchronous Bukkit task.
 * That task fills a TitleParticle step by step, validating colour names against the colour enums,
 * and stores it through TitleParticleService. Every early return only sends a language message, so
 * nothing is stored.
 */
package com.beldetec.playertitle.command.admin;

import cn.handyplus.playertitle.lib.api.MessageApi;
import cn.handyplus.playertitle.lib.command.IHandyCommandEvent;
import cn.handyplus.playertitle.lib.util.AssertUtil;
import cn.handyplus.playertitle.lib.util.BaseUtil;

import com.beldetec.playertitle.PlayerTitle;
import com.beldetec.playertitle.constants.CommandChildTypeEnum;
import com.beldetec.playertitle.constants.ParticleTypeEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsColorEnum;
import com.beldetec.playertitle.constants.particle.SuperTrailsProColorEnum;
import com.beldetec.playertitle.entity.TitleParticle;
import com.beldetec.playertitle.service.TitleParticleService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class ParticleCommand implements IHandyCommandEvent {

    /**
     * 命令
     *
     * @return 返回结果
     */
    @Override
    public String command() {
        return "particle";
    }

    /**
     * 权限
     *
     * @return 返回结果
     */
    @Override
    public String permission() {
        return "playerTitle.particle";
    }

    /**
     * onCommand
     *
     * @param sender  sender
     * @param command command
     * @param s       s
     * @param args    args
     */
    @Override
    public void onCommand(CommandSender sender, Command command, String s, String[] args) {
        // 命令判断
        AssertUtil.notTrue(args.length < 3, sender, BaseUtil.getLangMsg("paramFailureMsg"));
        // 判断id是否合法
        Integer titleId = AssertUtil.isNumericToInt(args[2], sender, BaseUtil.getLangMsg("amountFailureMsg"));
        // The service calls run on a Bukkit asynchronous task, off the thread that dispatched the
        // command. Replies to the sender are sent from inside this task.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The child action is resolved within the "particle" group. Any value that maps to
                // neither add nor delete reaches the default branch and gets typeFailureMsg.
                switch (CommandChildTypeEnum.getEnum(args[1], "particle")) {
                    // 添加类型
                    case PARTICLE_ADD_PARTICLE:
                        // Adding needs the particle type in args[3]. The delete branch never reads
                        // it.
                        if (args.length < 4) {
                            MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                            return;
                        }
                        // 粒子类型判断
                        ParticleTypeEnum typeEnum = ParticleTypeEnum.getEnum(args[3]);
                        // The entity is only saved at the end of this branch. A return taken
                        // anywhere before that leaves nothing stored.
                        TitleParticle titleParticle = new TitleParticle();
                        titleParticle.setTitleId(titleId);
                        titleParticle.setParticleType(typeEnum.getParticleType());
                        switch (typeEnum) {
                            case SUPER_TRAILS:
                                // The SuperTrails branch needs its numeric id in args[4].
                                if (args.length < 5) {
                                    MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                String idStr = args[4];
                                // Anything from the first "(" onward is dropped before parsing.
                                // For example, "12(wings)" splits into ["12", "wings)"], so only
                                // "12" is parsed.
                                String[] split = idStr.trim().split("\\(");
                                idStr = split[0];

                                Integer id = BaseUtil.isNumericToInt(idStr);
                                titleParticle.setSuperTrailsId(id);
                                // Only ids 55 and 56 take three colour names, in args[5] to
                                // args[7]. All three must be found by SuperTrailsColorEnum.getEnum
                                // before any of them is stored. Other ids keep no colours.
                                if (titleParticle.getSuperTrailsId() == 55 || titleParticle.getSuperTrailsId() == 56) {
                                    if (args.length < 8) {
                                        sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                        return;
                                    }

                                    SuperTrailsColorEnum wingColorEnum = SuperTrailsColorEnum.getEnum(args[5]);
                                    if (wingColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    SuperTrailsColorEnum wingColorEnum1 = SuperTrailsColorEnum.getEnum(args[6]);
                                    if (wingColorEnum1 == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    SuperTrailsColorEnum wingColorEnum2 = SuperTrailsColorEnum.getEnum(args[7]);
                                    if (wingColorEnum2 == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    // The colours are stored as the strings the sender typed, not
                                    // as enum values. Once all three lookups succeed, args[5]
                                    // becomes the colour, args[6] the contour and args[7] the
                                    // third colour.
                                    titleParticle.setWingColor(args[5]);
                                    titleParticle.setWingContour(args[6]);
                                    titleParticle.setWingThirdColor(args[7]);
                                }
                                break;
                            case SUPER_TRAILS_PRO:
                                if (args.length < 5) {
                                    MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }

                                String idStrPro = args[4];
                                // The same "(" trimming is applied here as in the SuperTrails
                                // branch, so "301(x)" is parsed as 301.
                                String[] splitPro = idStrPro.trim().split("\\(");
                                idStrPro = splitPro[0];

                                Integer idPro = BaseUtil.isNumericToInt(idStrPro);
                                titleParticle.setSuperTrailsId(idPro);
                                // The range is inclusive: ids 300 through 353 each need three
                                // colours, checked against SuperTrailsProColorEnum instead. For
                                // example, 353 needs colours and 354 does not.
                                if (titleParticle.getSuperTrailsId() >= 300 && titleParticle.getSuperTrailsId() <= 353) {
                                    if (args.length < 8) {
                                        sender.sendMessage(BaseUtil.getLangMsg("paramFailureMsg"));
                                        return;
                                    }

                                    SuperTrailsProColorEnum superTrailsProColorEnum = SuperTrailsProColorEnum.getEnum(args[5]);
                                    if (superTrailsProColorEnum == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    SuperTrailsProColorEnum superTrailsProColorEnum1 = SuperTrailsProColorEnum.getEnum(args[6]);
                                    if (superTrailsProColorEnum1 == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    SuperTrailsProColorEnum superTrailsProColorEnum2 = SuperTrailsProColorEnum.getEnum(args[7]);
                                    if (superTrailsProColorEnum2 == null) {
                                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                                        return;
                                    }
                                    titleParticle.setWingColor(args[5]);
                                    titleParticle.setWingContour(args[6]);
                                    titleParticle.setWingThirdColor(args[7]);
                                }
                                break;
                            case PLAYER_PARTICLES:
                                // PlayerParticles takes two colour strings directly from args[4]
                                // and args[5], with an optional third in args[6]. None of them is
                                // checked against an enum.
                                if (args.length < 6) {
                                    MessageApi.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
                                    return;
                                }
                                titleParticle.setWingColor(args[4]);
                                titleParticle.setWingContour(args[5]);
                                if (args.length >= 7) {
                                    titleParticle.setWingThirdColor(args[6]);
                                }
                                break;
                            // Any other particle type is saved with just the title id and type
                            // code.
                            default:
                                break;
                        }
                        // rst is declared here and reused by the delete branch, because all cases
                        // of a switch share one scope. Moving this declaration into a block would
                        // break that branch.
                        boolean rst = TitleParticleService.getInstance().add(titleParticle);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    case PARTICLE_DELETE_PARTICLE:
                        // Deletion keys only on the title id from args[2]. Any arguments after it
                        // are ignored.
                        rst = TitleParticleService.getInstance().removeByTitleId(titleId);
                        sender.sendMessage(BaseUtil.getLangMsg(rst ? "succeedMsg" : "failureMsg"));
                        break;
                    default:
                        // Sent when args[1] is neither the add action nor the delete action of the
                        // particle group.
                        sender.sendMessage(BaseUtil.getLangMsg("typeFailureMsg"));
                        break;
                }
            }
        }.runTaskAsynchronously(PlayerTitle.getInstance());
    }
}
