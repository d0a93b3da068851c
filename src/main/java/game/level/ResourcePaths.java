package game.level;

public final class ResourcePaths {
   public static final String[] resourcePaths;

   static {
      // Indices 24, 27, 30, 48, 49, 54, 55, 57, 58 and 60 stay null, and loading them returns
      // null.
      String[] paths = new String[98];
      paths[0] = "/am_title.png";
      paths[1] = "/ao_backicon.png";
      paths[2] = "/ar_lives.png";
      paths[3] = "/as_rings.png";
      paths[4] = "/at_digits_5x7.png";
      paths[5] = "/an_ui_arrows.sprite";
      paths[6] = "/ao_ui_arrows.frames";
      paths[7] = "/ap_ui_arrows-spr.png";
      paths[8] = "/ba_sonic.sprite";
      paths[9] = "/bb_sonic.frames";
      paths[10] = "/ca_common_objects.sprite";
      paths[11] = "/cb_common_objects.frames";
      paths[12] = "/cc_common_objects-spr.png";
      paths[13] = "/da_enemies_common.sprite";
      paths[14] = "/db_enemies_common.frames";
      paths[15] = "/dc_enemies_common-spr.png";
      paths[16] = "/z4_tile.sprite";
      paths[17] = "/z5_tile.sprite";
      paths[18] = "/z6_tile.sprite";
      paths[19] = "/z4_tile.frames";
      paths[20] = "/z5_tile.frames";
      paths[21] = "/z6_tile.frames";
      paths[22] = "/na_enemies_z4.sprite";
      paths[23] = "/enemies_z5.sprite";
      paths[25] = "/nb_enemies_z4.frames";
      paths[26] = "/enemies_z5.frames";
      paths[28] = "/nc_enemies_z4-spr.png";
      paths[29] = "/enemies_z5-spr.png";
      paths[31] = "/qa_z4_objects.sprite";
      paths[32] = "/qa_z2_objects.sprite";
      paths[33] = "/qa_z6_objects.sprite";
      paths[34] = "/qb_z4_objects.frames";
      paths[35] = "/qb_z2_objects.frames";
      paths[36] = "/qb_z6_objects.frames";
      paths[37] = "/qc_z4_objects-spr.png";
      paths[38] = "/qc_z2_objects-spr.png";
      paths[39] = "/qc_z6_objects-spr.png";
      paths[40] = "/bb_sonic-spr.png";
      paths[41] = "/z4_tile_spr.png";
      paths[42] = "/z5_tile_spr.png";
      paths[43] = "/z6_tile_spr.png";
      paths[44] = "/mc_bridge.tly";
      paths[45] = "/mc_collapsing_l.tly";
      paths[46] = "/mc_collapsing_r.tly";
      paths[47] = "/mc_moving.tly";
      paths[50] = "/eg_cn-moving.tly";
      paths[51] = "/mt_conveyor_belt.tly";
      paths[52] = "/mt_moving.tly";
      paths[53] = "/mt_cogplatform.tly";
      paths[56] = "/em_ht-bridge.tly";
      paths[59] = "/ep_ht-moving.tly";
      paths[61] = "/ev_ht-lava.tly";
      paths[62] = "/es_ht-tall.tly";
      paths[63] = "/et_cn-lift.tly";
      paths[64] = "/eu_ht-moveable_map.tly";
      paths[65] = "/z4_meta.md";
      paths[66] = "/z5_meta.md";
      paths[67] = "/z6_meta.md";
      paths[68] = "/z4_block.dat";
      paths[69] = "/z5_block.dat";
      paths[70] = "/z6_block.dat";
      paths[71] = "/z4_tile_types.dat";
      paths[72] = "/z5_tile_types.dat";
      paths[73] = "/z6_tile_types.dat";
      paths[74] = "/z4_tile_offsets.dat";
      paths[75] = "/z5_tile_offsets.dat";
      paths[76] = "/z6_tile_offsets.dat";
      paths[77] = "/z4_map_a0.dat";
      paths[78] = "/z4_map_a1.dat";
      paths[79] = "/z4_o_a0.dat";
      paths[80] = "/z4_o_a1.dat";
      paths[81] = "/z5_map_a0.dat";
      paths[82] = "/z5_map_a1.dat";
      paths[83] = "/z5_map_a2.dat";
      paths[84] = "/z5_o_a0.dat";
      paths[85] = "/z5_o_a1.dat";
      paths[86] = "/z5_o_a2.dat";
      paths[87] = "/z6_map_a0.dat";
      paths[88] = "/z6_o_a0.dat";
      // Entries 89 to 94 are the music tracks, indexed through SoundPlayer.trackIds.
      paths[89] = "/menu.mid";
      paths[90] = "/mc_loop.mid";

      // This path has no leading slash, so Class.getResourceAsStream resolves it relative to the
      // package of the class.
      paths[91] = "mc_loop.mid";
      paths[92] = "/mt_loop.mid";
      paths[93] = "/mt_loop.mid";
      paths[94] = "/de_loop.mid";
      paths[95] = "/eggman.png";
      paths[96] = "/eggman.sprite";
      paths[97] = "/eggman.frames";
      resourcePaths = paths;
   }
}
